/*
 * Stand-in for the network-diagnostics SDK's SsdpDiscoveryTask (not served): the UPnP ping, an
 * SSDP search for root devices (UpnpModels) whose answers are reported.
 */
package com.garnolix.androidsdk.dependencies;

import android.content.Context;

import com.garnolix.androidsdk.GarnoLixCallback;

import java.util.Collections;
import java.util.List;

public class SsdpDiscoveryTask extends BaseTask2 {
    private final NetworkScanConfig config;

    public SsdpDiscoveryTask(Context context, AnalysisManager manager, NetworkScanConfig config) {
        super(context, manager, "UPnPPingTask");
        this.config = config;
    }

    @Override
    public void start() {
        new UpnpModels(getContext(), Collections.singleton("upnp:rootdevice"), config.getSsdpQueryTaskMaxScanTimeMillis(),
                config.getSsdpQueryTaskMaxFetchTimeMillis(), null, new GarnoLixCallback<List>() {
            @Override
            public void onResponse(List devices) {
                if (!isStopped()) getManager().onDevicesFound(devices, "upnp:rootdevice");
                finish(!isCancelled());
            }
        }).start();
    }
}
