package com.ralbenor.threading;

import com.ralbenor.R;

import java.util.Date;

/* **
 * ThreadTask Class provides encapsulation for threading tasks
 *
 * Control over the task execution can be handled with Stop(false), or Stop() which will wait for the task to exit. Stop() is safe to call multiple times.
 *
 * Start() only returns once the task thread has started.
 *
 *
 * Subclass can customize behavior with the following methods:
 *
 * - DoInit() - method called at the beginning of task execution (not called if the task was marked as aborted before execution started)
 * - DoRun() - equivalent to Run() for a Thread
 * - DoAbort() - called when Stop is called
 * - DoCleanUp() - called when the task is removed
 * */

public class ThreadTask implements Runnable {
    private SharedVariable _started; // 0=not started, 1=thread started
    private SharedVariable _abort; // 0=run, 1=abort
    private Thread _thread;
    private boolean _autoDestroy;
    protected TaskManager _taskManager;
    private long _delay;

    private static final String TAG = "ThreadTask";

    protected ThreadTask() {
        _started = new SharedVariable();
        _abort = new SharedVariable();
        _delay = 0;
    }

    /**
     * Like Stop(), this blocks until the task thread exits.
     */
    public final void Kill() {
        this.Stop();
    }

    /**
     * Return true if thread is actually running
     */
    protected boolean IsAlive() {
        return (_thread != null && _thread.isAlive());
    }

    /**
     * Return true if task is set to abort
     */
    protected boolean IsAborting(int iWait) {
        try {
            return _abort.WaitUntilEquals(1, iWait);
        } catch (InterruptedException e) {
            return false;
        }
    }

    /**
     * Start the task
     *
     * @param taskManager TaskManager to handle how threading.
     * @param delay       A delay in milliseconds that the task should wait before executing
     * @throws TaskException if can not start task
     */
    protected final void Start(TaskManager taskManager, long delay) throws TaskException {
        this.Start(taskManager, delay, true);
    }

    /**
     * Start the task
     *
     * @param taskManager TaskManager to handle how threading.
     * @throws TaskException if can not start task
     */
    protected final void Start(TaskManager taskManager) throws TaskException {
        this.Start(taskManager, 0, true);
    }

    /**
     * Start the task with no task manager or delay.
     *
     * @throws TaskException if can not start task
     */
    protected final void Start() throws TaskException {
        this.Start(null);
    }

    /**
     * Start the task
     *
     * @param taskManager TaskManager to handle how threading.
     * @param delay       A delay in milliseconds that the task should wait before executing
     * @param autoDestroy indicates whether the task stops the thread auto manages threads
     * @throws TaskException if can not start task
     */
    protected final void Start(TaskManager taskManager, long delay, boolean autoDestroy) throws TaskException {
        // Resetting the abort flag lets a previously stopped task start again.
        this._abort.SetValue(0);
        this._autoDestroy = autoDestroy;
        this._delay = delay;
        this._taskManager = taskManager;
        // With a manager, AddTask starts the thread and owns cleanup; without one, the thread is
        // started here.
        if (taskManager != null) {
            taskManager.AddTask(this);
        } else {
            /* the thread task must be started here in order to wait until it has started
                * if this fails, assume nothing more will be done
                * */
            try {
                this.StartThread();
            } catch (InterruptedException e) {
                this._abort.SetValue(1);
                throw new TaskException(e, R.string.taskInterruptedWhileStarting);
            } finally {
                // cleanup if did not run task
                if (this._started.GetValue() == 0)
                    this._doCleanUp();
            }
        }
    }

    /**
     * Stop the task with the default behavior of waiting for the task thread
     */
    protected final void Stop() {
        this.Stop(true);
    }

    /**
     * Tell the task to end it's execution
     *
     * @param waitExit boolean indicating if the call should wait for the task thread to finish
     */
    protected final void Stop(boolean waitExit) {
        // The flag is set before DoAbort so the task sees it when woken.
        this._abort.SetValue(1);
        this.DoAbort();
        if (waitExit && _thread != null && _thread.isAlive()) {
            ThreadUtils.interruptibleWait(_thread);
        }
        // A thread that never started will not run _removeTask itself, so removal happens here.
        if (this._started.GetValue() == 0)
            this._removeTask();
    }

    /**
     * cleanup task. Safe to call multiple times
     */
    protected synchronized void DoCleanUp() {
    }

    /**
     * Start a Thread
     *
     * @return boolean indicating if the thread has started
     * @throws InterruptedException if interrupted while waiting for the thread to start
     */
    boolean StartThread() throws InterruptedException {
        // A new Thread is created on every start.
        _thread = new Thread(this);
        /* the thread task must be started here in order to wait until it has started
         * if this fails, assume nothing more will be done
         * */
        _started.SetValue(0);
        this._thread.start();
        // Blocks until run() sets _started to 1; the Long.MAX_VALUE timeout is clamped inside the
        // wait.
        return _started.WaitUntilEquals(1, Long.MAX_VALUE);
    }

    void Interrupt() {
        // The interrupt is sent only after the thread has signalled that it started.
        if (_started.GetValue() > 0)
            _thread.interrupt();
    }

    // handler for the Java Runnable interface
    public void run() {
        // Signals first, so StartThread returns before any delay.
        _started.SetValue(1);
        long waitMillis = this._delay;
        if (waitMillis > 0) {
            // Delays over 100 ms are spent in 100 ms abort checks so Stop ends the wait early;
            // shorter delays just sleep.
            if (waitMillis > 100)
                for (long endTime = new Date().getTime() + waitMillis; new Date().getTime() < endTime && !this.IsAborting(100); ) {
                }
            else
                ThreadUtils.interruptibleSleep(waitMillis);
        }
        try {
            // A task aborted during its delay skips DoInit and DoRun but is still removed.
            if (!this.IsAborting(0)) {
                this.DoInit();
                this.DoRun();
            }
        } catch (Throwable e) {
            // ignore exceptions due to Interrupt
        }
        // Reached even when DoInit or DoRun throws, so the task is always removed when its thread
        // ends.
        this._removeTask();
    }

    /**
     * Without a manager cleanup runs directly; with one, RemoveTask also frees the slot.
     */
    private void _removeTask() {
        if(this._taskManager == null) {
            this._doCleanUp();
        } else {
            this._taskManager.RemoveTask(this);
        }
    }

    private void _doCleanUp() {
        //cleanup
        try {
            this.DoCleanUp();
        } catch (Throwable t) {
            // ignore exceptions in Cleanup()
        }
    }

    // Subclass Functions
    protected void DoInit() {
    }

    protected void DoRun() {
    }

    protected void DoAbort() {
    }
}
