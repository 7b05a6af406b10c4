/*
 * Stand-in for the network-diagnostics SDK's TracerouteTask2 (not served): a traceroute
 * (TracerouteTask) to each target of the config, one after the other, each reported with its hops.
 */
package com.garnolix.androidsdk.dependencies;

import android.content.Context;

import com.garnolix.androidsdk.GarnoLixCallback;

import java.util.ArrayList;
import java.util.List;

public class TracerouteTask2 extends BaseTask2 {
    protected final NetworkScanConfig config;
    private final List<String> targets = new ArrayList<>();
    protected String command = "traceroute";

    public TracerouteTask2(Context context, AnalysisManager manager, NetworkScanConfig config) {
        super(context, manager, "TracerouteTask");
        this.config = config;
    }

    protected int rounds() {
        return 1;
    }

    @Override
    public void start() {
        for (int i = 0; i < rounds(); i++) targets.addAll(config.getTracerouteList());
        next();
    }

    private void next() {
        if (targets.isEmpty() || isStopped()) {
            finish(!isCancelled());
            return;
        }
        final String target = targets.remove(0);
        new TracerouteTask(target, config.getTracerouteMaxHops(), config.getTracerouteTaskTimeoutMillis(), new GarnoLixCallback<TracerouteTask.Result>() {
            @Override
            public void onResponse(TracerouteTask.Result result) {
                List<Object> hops = new ArrayList<>();
                for (TracerouteTask.Hop h : result.hops) {
                    if (h != null) hops.add(h.hopNumber + " " + h.address + " " + h.rtt);
                }
                getManager().report(command, "target", target, "reachedHop", result.reachedHop, "hops", hops);
                next();
            }
        }, null).start();
    }
}
