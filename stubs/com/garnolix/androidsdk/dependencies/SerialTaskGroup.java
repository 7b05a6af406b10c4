/*
 * Stand-in for the network-diagnostics SDK's SerialTaskGroup (not served): runs its child tasks
 * one after the other in the order they were added, and succeeds when none failed.
 */
package com.garnolix.androidsdk.dependencies;

import android.content.Context;
import android.util.Pair;

import com.garnolix.androidsdk.GarnoLixCallback;

import java.util.ArrayList;
import java.util.List;

public class SerialTaskGroup extends ContextModule {
    private final List<ResponseTask> tasks = new ArrayList<>();
    private int next = 0;
    private boolean failed = false;

    public SerialTaskGroup(Context context, String moduleName) {
        super(context, moduleName);
    }

    @Override
    public void addTask(ResponseTask task) {
        tasks.add(task);
        task.addCallback(new GarnoLixCallback<Pair<ResponseTask, Boolean>>() {
            @Override
            public void onResponse(Pair<ResponseTask, Boolean> result) {
                if (!result.second) failed = true;
                runNext();
            }
        });
    }

    @Override
    public void start() {
        runNext();
    }

    private synchronized void runNext() {
        if (next < tasks.size() && !isCancelled()) {
            tasks.get(next++).execute();
        } else {
            finish(!failed && !isCancelled());
        }
    }
}
