/*
 * Base for one-shot tasks whose result is posted to registered callbacks on a shared handler.
 * execute calls perform unless cancel came first, and complete marks the task done and posts a
 * Pair of this task and the success flag to each callback. The synchronized methods share the
 * task's monitor, so perform runs while holding it.
 */
package com.garnolix.androidsdk.dependencies;

import android.content.Context;
import android.os.Handler;
import android.util.Pair;

import com.garnolix.androidsdk.GarnoLixCallback;

import java.util.HashSet;
import java.util.Set;

public abstract class ResponseTask {

    /**
     * A set, so adding the same callback twice yields one notification; callbacks added after
     * completion receive nothing.
     */
    public final Set<GarnoLixCallback> callbacks = new HashSet<>();

    public final Context context;
    public final Handler handler;
    public String taskName;

    public volatile boolean done = false;
    public volatile boolean cancelled = false;

    public ResponseTask(Context context, String taskName) {
        this.context = context;
        this.handler = GarnoLixCallback.getHandler();
        this.taskName = taskName;
    }

    public synchronized void addCallback(GarnoLixCallback callback) {
        callbacks.add(callback);
    }

    public Context getContext() {
        return context;
    }

    public final Handler getHandler() {
        return handler;
    }

    public String getTaskName() {
        return taskName;
    }

    public synchronized boolean isDone() {
        return done;
    }

    public synchronized boolean isCancelled() {
        return cancelled;
    }

    public synchronized void complete(boolean success) {
        // Only the first call notifies; later calls, such as a completion after cancel, do
        // nothing.
        if (!done) {

            Logger.logInfo("Task", "done()", this.getClass().getSimpleName(), taskName, success + "");

            // Mark the task done and notify every callback of the result.
            done = true;
            for (GarnoLixCallback callback : callbacks) {
                callback.postResponse(getHandler(), new Pair<ResponseTask, Boolean>(this, success));
            }
        }
    }

    public synchronized void cancel() {
        // The flag stays set, so a later execute completes with false instead of running perform.
        cancelled = true;
        complete(false);
    }

    public abstract void perform();

    public final synchronized void execute() {

        Logger.logInfo("Task", "run()", getClass().getSimpleName(), taskName);

        if (cancelled) {
            complete(false);
        } else {
            perform();
        }
    }

}
