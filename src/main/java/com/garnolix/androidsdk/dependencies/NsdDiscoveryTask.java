/*
 * Runs one network service discovery for a service type and keeps what it finds. start builds a
 * ServiceDiscovery with the timeout and method choice from the scan config. Its callback replaces
 * discoveredServices and stops the task as successful. Until then getDiscoveredServices returns an
 * empty set.
 */
package com.garnolix.androidsdk.dependencies;

import android.content.Context;

import com.garnolix.androidsdk.GarnoLixCallback;

import java.util.HashSet;
import java.util.Set;

public class NsdDiscoveryTask extends BaseTask2 {
    /**
     * Holds the scan config, not the AnalysisManager passed as listener, which goes to the base
     * class.
     */
    public NetworkScanConfig listener;
    public Set discoveredServices = new HashSet();
    public Context context;
    public String serviceType;

    public NsdDiscoveryTask(Context context, AnalysisManager listener, String serviceType, NetworkScanConfig config) {
        super(context, listener, "NsdServiceDiscoveryTask");
        this.serviceType = serviceType;
        this.listener = config;
        this.context = context;
    }

    @Override
    public void start() {
        Logger.logDebug("NsdTask", "onConnected()");
        ServiceDiscovery discovery = new ServiceDiscovery(context, serviceType, listener.getNsdDiscoveryTaskTimeoutMillis(), listener.getNsdDiscoveryTaskUseNewMethod());
        discovery.discover(new GarnoLixCallback<Set>() {
            @Override
            public void onResponse(Set set) {
                discoveredServices = set;
                stopTask(true);
            }
        });
    }

    public Set getDiscoveredServices() {
        return discoveredServices;
    }
}
