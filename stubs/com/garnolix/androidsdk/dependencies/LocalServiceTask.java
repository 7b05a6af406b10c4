/*
 * Stand-in for the network-diagnostics SDK's LocalServiceTask (not served): the broadcast
 * discovery definitions of the config, each run by BroadcastDiscovery; reports the hosts that
 * answered, which getDevices keeps for the ping blaster.
 */
package com.garnolix.androidsdk.dependencies;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class LocalServiceTask extends BaseTask2 {
    private final NetworkScanConfig config;
    private final List<BroadcastDiscovery.DiscoveredDevice> devices = new ArrayList<>();

    public LocalServiceTask(Context context, AnalysisManager manager, NetworkScanConfig config) {
        super(context, manager, "BroadcastDiscoveryTask");
        this.config = config;
    }

    public Collection<BroadcastDiscovery.DiscoveredDevice> getDevices() {
        return devices;
    }

    @Override
    public void start() {
        new SafeThread() {
            @Override
            public void run() {
                for (NetworkScanConfig.BroadcastDiscoveryDefinition d : config.getBroadcastDiscoveryDefinitions()) {
                    if (isStopped()) break;
                    BroadcastDiscovery.discover(d, devices);
                }
                if (!isStopped()) getManager().report("broadcast-discovery", "hosts", new ArrayList<>(devices));
                finish(!isCancelled());
            }
        }.start();
    }
}
