package com.ralbenor.threading;

import com.ralbenor.R;
import com.ralbenor.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * TaskManager class to manage a set of ThreadTask tasks
 * <p/>
 * This classes can either allow unlimited number of tasks to be running, or a restriction to a maximum number of
 * allowed running tasks. Once the maximum is reached, when starting the method will block until a task frees up.
 */
public class TaskManager {
    private static final String TAG = "TaskManager";

    /**
     * A value of 0 means unlimited. Otherwise a queue of this capacity holds one slot per running
     * task.
     */
    private int _maxTasks;
    private BlockingQueue<Integer> _queue;
    private int _runningTasks;
    private List<ThreadTask> _tasks = new ArrayList<ThreadTask>();
    private boolean _stopping;

    public TaskManager(int maxTasks) {
        _maxTasks = maxTasks;
        _queue = null;
        _runningTasks = 0;
        _stopping = false;
    }

    public TaskManager() {
        this(0);
    }

    /**
     * Start a new task
     *
     * @param task  task to start, either to be started immediately or blocking on send queue if max number of tasks
     *              reached
     * @param iWait The amount of time to wait to start task in milleseconds.
     * @throws TaskException if the task cannot be started
     */
    public void StartTask(ThreadTask task, long iWait) throws TaskException {
        this.StartTask(task, iWait, true);
    }

    /**
     * Start a new task without delay.
     *
     * @param task to execute
     * @throws TaskException if it cannot start
     */
    public void StartTask(ThreadTask task) throws TaskException {
        this.StartTask(task, 0, true);
    }

    /**
     * Start a new task
     *
     * @param task        task to start, either to be started immediately or blocking on send queue if max number of
     *                    tasks reached
     * @param iWait       The amount of time to wait to start a task in milliseconds.
     * @param autoDestroy boolean indicating if the task should be destroyed.
     * @throws TaskException if the task cannot be started
     */
    public void StartTask(ThreadTask task, long iWait, boolean autoDestroy) throws TaskException {
        if (task == null)
            throw new IllegalArgumentException("task cannot be null");
        task.Start(this, iWait, autoDestroy);
    }

    /**
     * Stop All Running Tasks
     */
    public final void StopAllTasks() {
        // Runs up to about 200 rounds, 50 ms apart. Each round asks live tasks to stop, interrupts
        // tasks already aborting but still alive, and removes tasks whose thread has ended.
        int stopLoopCount = 0;
        for (; ; ) {

            // use a temporary copy of the task list
            _stopping = true;

            // Dropping the queue frees every slot; AddTask creates a fresh one on the next start.
            _queue = null;

            // The copy is taken under the lock so RemoveTask, which changes _tasks, can run from
            // task threads during the loop.
            List<ThreadTask> task_copy = new ArrayList<ThreadTask>();
            synchronized (_tasks) {
                task_copy.addAll(_tasks);
            }

            stopLoopCount += 1;
            for (ThreadTask task : task_copy) {
                try {
                    if (!task.IsAborting(0)) {
                        Log.d(TAG, "Stopping task " + task + " total tasks: " + task_copy.size() + " loop: " + stopLoopCount );
                        task.Stop(false);
                    }
                    else {
                        if (task.IsAlive()) {
                            Log.d(TAG, "Interrupting task " + task + " total tasks: " + task_copy.size() + " loop: " + stopLoopCount);
                            task.Interrupt();
                        }
                        else {
                            RemoveTask(task);
                        }
                    }
                } catch (Exception e) {
                    Log.w(TAG, "Failed to stop task: ", e);
                }
            }

            // break loop when all tasks removed
            if (_tasks.size() == 0) {
                break;
            }

            // in case any unstoppable tasks encountered, don't loop indefinitely
            if (stopLoopCount > 200) {
                Log.e(TAG, "Unstoppable tasks encountered, exiting StopAllTasks()");
                break;
            }
            ThreadUtils.interruptibleSleep(50);
        }
        _stopping = false;
    }

    public final int GetMaxTasks() {
        return _maxTasks;
    }

    /**
     * Loops until the task starts. Throws if stopping. Any failure before the start runs the
     * task's cleanup and rethrows.
     */
    void AddTask(ThreadTask task) throws TaskException {
        boolean started = false;
        while (!started) {
            try {
                if (_stopping)
                    throw new TaskException(R.string.taskCannotStartWhenStopping);

                try {
                    if (_maxTasks == 0) {
                        RunTask(task);
                    } else {
                        BlockingQueue<Integer> queue;
                        synchronized (this) {
                            if (_queue == null)
                                _queue = new ArrayBlockingQueue<Integer>(_maxTasks);
                            queue = _queue;
                        }
                        // Waits up to 20 ms for a free slot, then loops, rechecking _stopping each
                        // time.
                        if (queue.offer(0, 20, TimeUnit.MILLISECONDS))
                            RunTask(task);
                        else
                            continue;
                    }
                    started = true;
                } catch (InterruptedException e) {
                    // loop and try again
                }

            } catch (Throwable e) {
                if (!started)
                    _cleanUpTask(task);
                throw e;
            }
        }
    }

    /**
     * The count and list are updated before StartThread, so a task that ends at once is removed
     * from them. On failure, RemoveTask frees the slot and runs cleanup.
     */
    private void RunTask(ThreadTask task) throws TaskException, InterruptedException {
        // process new task immediately
        boolean started = false;
        try {
            synchronized (_tasks) {
                _runningTasks += 1;
                _tasks.add(task);
            }
            task.StartThread();
            started = true;
        } catch (InterruptedException e) {
            // the thread is already running; only the wait for its signal was cut short
            started = true;
            Thread.currentThread().interrupt();
        } finally {
            // clean up if failure
            if (!started)
                this.RemoveTask(task);
        }
    }

    /**
     * Called when a task finishes or fails to start. Frees one queue slot, waiting up to 100 ms,
     * then drops the task and runs its cleanup.
     */
    void RemoveTask(ThreadTask task) {
        if (_queue != null)
            try {
                _queue.poll(100, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
            }

        synchronized (_tasks) {
            _runningTasks -= 1;
            _tasks.remove(task);
        }

        this._cleanUpTask(task);
    }

    //call Task.DoCleanUp(), ignoring exceptions
    private void _cleanUpTask(ThreadTask task) {
        try {
            task.DoCleanUp();
        } catch (Throwable e) {
            // ignore exceptions in DoCleanUp
        }
    }

}
