/*
 * Stand-in for the network-diagnostics SDK's ContextModule (not served): a task made of child
 * tasks; addChild adds one, running it starts them and finish reports the group's result.
 */
package com.garnolix.androidsdk.dependencies;

import android.content.Context;

public abstract class ContextModule extends ResponseTask {
    public ContextModule(Context context, String moduleName) {
        super(context, moduleName);
    }

    public abstract void addTask(ResponseTask task);

    public abstract void start();

    public void addChild(ResponseTask task) {
        addTask(task);
    }

    @Override
    public void perform() {
        start();
    }

    public void finish(boolean success) {
        complete(success);
    }
}
