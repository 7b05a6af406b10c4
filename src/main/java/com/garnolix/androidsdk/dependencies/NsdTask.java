/*
 * Runs one network service discovery pass and, unless the task was cancelled, reports every found
 * service to the runner, flushes it and finishes successfully. The names searched combine the
 * configured service types with any services reported by an optional listener. getDiscovered
 * returns null until a discovery result arrives while the task is not cancelled.
 */
package com.garnolix.androidsdk.dependencies;

import android.content.Context;

import com.garnolix.androidsdk.GarnoLixCallback;
import com.garnolix.androidsdk.helpers.NsdWrapper;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

public class NsdTask extends BaseTask2 {
    public Set discovered;
    public NsdDiscoveryTask listener;
    public String serviceType;
    public NetworkScanConfig settings;

    /**
     * Must be set before start for the listener's services to be included.
     */
    public void setListener(NsdDiscoveryTask listener) {
        this.listener = listener;
    }

    public NsdTask(Context context, AnalysisManager host, NetworkScanConfig settings, String serviceType) {
        super(context, host, "NsdTask");
        this.serviceType = serviceType;
        this.settings = settings;
    }

    @Override
    public void start() {
        Logger.logDebug("NsdTask", "onConnected()");
        // The insertion-ordered set keeps the configured types first, then the listener's new
        // names, with no duplicates.
        Set<String> serviceNames = new LinkedHashSet<String>();
        serviceNames.addAll(settings.getNsdTaskServiceTypes());
        if (listener != null) {
            serviceNames.addAll(listener.getDiscoveredServices());
        }
        serviceNames.addAll(settings.getNsdTaskServiceTypes());

        GarnoLixCallback discoveryCallback = new GarnoLixCallback() {
            public void handleDiscovered(Set result) {
                // A cancelled task discards the result, leaves discovered unset and finishes with
                // false.
                if (!isCancelled()) {
                    Logger.logDebug("NsdTask", "complete: " + result.size());
                    NsdTask.this.discovered = result;

                    Iterator iterator = result.iterator();
                    while (iterator.hasNext()) {
                        NsdWrapper.DiscoveredService discovery = (NsdWrapper.DiscoveredService) iterator.next();
                        getRunner().addDiscoveredService(discovery);
                    }

                    getRunner().flush();
                    finish(true);
                    return;
                }
                finish(false);
            }

            @Override
            public void onResponse(Object result) {
                handleDiscovered((Set)result);
            }
        };
        NsdWrapper nsd = new NsdWrapper(getBaseContext(), settings.isNsdTaskAllowIPv6(), serviceType, serviceNames, discoveryCallback);
        // The discovery timeout and whether it runs twice both come from the config.
        nsd.startDiscovery(settings.getNsdTaskTimeoutMillis(), settings.isNsdTaskRunTwice());
    }

    public Set getDiscovered() {
        return discovered;
    }
}
