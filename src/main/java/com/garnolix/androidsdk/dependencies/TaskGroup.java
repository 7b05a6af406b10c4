/*
 * Runs a set of ResponseTasks and finishes once, after every task has reported, succeeding only if
 * none failed. Tasks must be added before start. Each task gets a callback that routes its result
 * into onChildFinished, which counts reports against the set size.
 */
package com.garnolix.androidsdk.dependencies;

import android.content.Context;
import android.util.Pair;

import com.garnolix.androidsdk.GarnoLixCallback;

import java.util.HashSet;
import java.util.Set;

public class TaskGroup extends ContextModule
{
    public boolean started = false;
    public boolean failed = false;
    /**
     * Counts reported children rather than outstanding ones.
     */
    public int pendingCount = 0;

    public Set tasks = new HashSet();

    public static void forwardFinished(TaskGroup taskGroup, boolean success)
    {
        taskGroup.onChildFinished(success);
    }

    @Override
    public void addTask(ResponseTask task)
    {
        if (started) throw new RuntimeException("Already started");

        tasks.add(task);

        task.addCallback(new GarnoLixCallback()
        {
            public void onFinished(Pair result)
            {
                // The task's result is a Pair whose second element is the Boolean success flag.
                forwardFinished(TaskGroup.this, ((Boolean) result.second).booleanValue());
            }

            @Override
            public void onResponse(Object response)
            {
                onFinished((Pair) response);
            }
        });
    }

    @Override
    public synchronized void start()
    {
        if (started) throw new RuntimeException("Already started");

        started = true;

        // The call below brings the count to zero, so an empty group finishes at once
        pendingCount = -1;

        onChildFinished(true);

        for (ResponseTask task: (Set<ResponseTask>) tasks) {
            task.execute();
        }
    }

    public final synchronized void onChildFinished(boolean childSuccess)
    {
        ++pendingCount;

        if (!childSuccess) {
            failed = true;
        }

        // With two tasks, start brings the count to 0, and the two reports bring it to 1 and then
        // 2, which triggers finish. With no tasks, 0 equals 0 and the group finishes with success.
        if (pendingCount == tasks.size())
        {
            this.finish(!failed);
        }
    }

    public TaskGroup(Context context, String moduleName)
    {
        super(context, moduleName);
    }
}
