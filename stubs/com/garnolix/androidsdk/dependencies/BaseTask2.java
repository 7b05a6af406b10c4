/*
 * Stand-in for the network-diagnostics SDK's BaseTask2 (not served): one step of an analysis. It
 * runs start(), reports what it finds to its AnalysisManager and ends with finish(success); the
 * other names are the ones the task versions call.
 */
package com.garnolix.androidsdk.dependencies;

import android.content.Context;

public abstract class BaseTask2 extends ResponseTask {
    private final AnalysisManager manager;

    public BaseTask2(Context context, AnalysisManager manager, String taskName) {
        super(context, taskName);
        this.manager = manager;
    }

    public abstract void start();

    @Override
    public void perform() {
        start();
    }

    public AnalysisManager getManager() { return manager; }
    public AnalysisManager getController() { return manager; }
    public AnalysisManager getAnalysisManager() { return manager; }
    public AnalysisManager getRunner() { return manager; }
    public AnalysisManager getListener() { return manager; }
    public Context getBaseContext() { return getContext(); }

    public boolean isStopped() { return isCancelled() || isDone() || manager.isStopped(); }
    public boolean shouldStop() { return isStopped(); }

    public void finish(boolean success) { complete(success); }
    public void markComplete(boolean success) { complete(success); }
    public void setFinished(boolean success) { complete(success); }
    public void setDone(boolean success) { complete(success); }
    public void stopTask(boolean success) { complete(success); }
}
