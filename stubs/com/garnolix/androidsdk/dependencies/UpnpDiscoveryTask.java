/*
 * Stand-in for the network-diagnostics SDK's UpnpDiscoveryTask (not served): once runDiscovery
 * is called (after the other discoveries), searches for all UPnP devices, also asking the hosts
 * added with addHost directly, and reports them with their types.
 */
package com.garnolix.androidsdk.dependencies;

import android.content.Context;

import com.garnolix.androidsdk.GarnoLixCallback;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class UpnpDiscoveryTask extends BaseTask2 {
    private final NetworkScanConfig config;
    private final Set<String> hosts = new HashSet<>();
    private boolean started, requested, running;

    public UpnpDiscoveryTask(Context context, AnalysisManager manager, NetworkScanConfig config) {
        super(context, manager, "UPnPDiscoveryTask");
        this.config = config;
    }

    public synchronized void addHost(String host) {
        hosts.add(host);
    }

    @Override
    public synchronized void start() {
        started = true;
        if (requested) runDiscovery();
    }

    public synchronized void runDiscovery() {
        requested = true;
        if (!started || running || isDone()) return;
        running = true;
        UpnpModels models = new UpnpModels(getContext(), Collections.singleton("ssdp:all"), config.getSsdpQueryTaskMaxScanTimeMillis(),
                config.getSsdpQueryTaskMaxFetchTimeMillis(), null, new GarnoLixCallback<List>() {
            @Override
            public void onResponse(List devices) {
                if (!isStopped()) getManager().onDevicesFound(devices, "ssdp:all");
                finish(!isCancelled());
            }
        });
        for (String h : hosts) models.addHost(h);
        models.start();
    }
}
