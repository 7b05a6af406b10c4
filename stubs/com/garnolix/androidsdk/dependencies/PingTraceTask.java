/*
 * Stand-in for the network-diagnostics SDK's PingTraceTask (not served): the MTR measurement, a
 * traceroute to each target repeated tracerouteCount times (see TracerouteTask2).
 */
package com.garnolix.androidsdk.dependencies;

import android.content.Context;

public class PingTraceTask extends TracerouteTask2 {
    public PingTraceTask(Context context, AnalysisManager manager, NetworkScanConfig config) {
        super(context, manager, config);
        taskName = "MTRTask";
        command = "ping-trace";
    }

    @Override
    protected int rounds() {
        return Math.max(1, config.getTracerouteCount());
    }
}
