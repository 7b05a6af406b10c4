/*
 * Runs a task that needs a live connection from a shared client. perform registers the task as a
 * disconnect listener, asks the client to connect, and then either reports failure through
 * onFailed or runs executeConnected via onReady. The listener is removed on completion, on
 * disconnect and on a failed connect, so each of those ending paths unregisters the task.
 */
package com.garnolix.androidsdk.dependencies;

import android.content.Context;

import com.garnolix.androidsdk.GarnoLixCallback;

public abstract class ManagedTask extends ResponseTask implements BaseConnectionClient.DisconnectListener {
    public final BaseConnectionClient manager;

    public ManagedTask(Context context, BaseConnectionClient manager, String taskName) {
        super(context, taskName);
        this.manager = manager;
    }

    @Override
    public void complete(boolean success) {
        super.complete(success);
        // Unregisters after the callbacks are notified, so a later disconnect of the client no
        // longer reaches onFailed for a finished task.
        manager.removeListener(this);
    }

    @Override
    final public void onClosed() {
        manager.removeListener(this);
        onFailed();
    }

    @Override
    public final void perform() {
        manager.addListener(this);
        manager.connect(new GarnoLixCallback() {
            public void handleResult(Boolean result) {
                if (!result) {
                    // The listener is removed before onFailed so a later close of the client
                    // cannot trigger onFailed a second time.
                    managerOf(ManagedTask.this).removeListener(ManagedTask.this);
                    ManagedTask.this.onFailed();
                } else if (!ManagedTask.this.isDone()) {
                    ManagedTask.this.onReady();
                }
            }

            @Override
            public void onResponse(Object o) {
                handleResult((Boolean) o);
            }
        });
    }

    public static BaseConnectionClient managerOf(ManagedTask task) {
        return task.manager;
    }

    public final BaseConnectionClient getManager() {
        return manager;
    }

    public void onReady() {
        executeConnected();
    }

    public abstract void executeConnected();

    public abstract void onFailed();
}
