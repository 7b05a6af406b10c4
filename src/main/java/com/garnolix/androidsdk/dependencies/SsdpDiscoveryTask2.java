/*
 * Runs one SSDP search through UpnpModels. When that search answers, the found devices are passed
 * to the AnalysisManager and stored as results. start merges the search targets from the
 * NetworkScanConfig and hands them, with the scan and fetch time limits, to UpnpModels. The
 * callback checks the task's done and cancelled state before reporting, and then marks the task
 * done whatever the outcome.
 */
package com.garnolix.androidsdk.dependencies;

import android.content.Context;

import com.garnolix.androidsdk.GarnoLixCallback;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Task that runs SSDP discovery and reports the found devices.
 */
public class SsdpDiscoveryTask2 extends BaseTask2 {
    public final String               serviceType;
    public final String               userAgent;
    public final NetworkScanConfig    config;
    public List                       results;

    /**
     * The Context goes to BaseTask2 together with the task name; config is read only when start
     * runs.
     */
    public SsdpDiscoveryTask2(Context socketInterface, AnalysisManager context, NetworkScanConfig scanInfo, String serviceType, String userAgent) {
        super(socketInterface, context, "SSDPTask");
        this.config = scanInfo;
        this.serviceType = serviceType;
        this.userAgent = userAgent;
    }

    @Override()
    public void start() {
        if (this.isDone()) return;
        // A set, so a target that appears in both config lists is sent only once.
        final Set globalUrls = new HashSet();
        globalUrls.addAll(config.getSsdpQueryTaskSearchTargets());
        globalUrls.addAll(config.getLocalDevicePingBlasterTaskSearchStrings());

        // Runs asynchronously. start returns before any results exist, and results stays null
        // until the callback stores them.
        UpnpModels upnpModelTask = new UpnpModels(this.getContext(), globalUrls, config.getSsdpQueryTaskMaxScanTimeMillis(), config.getSsdpQueryTaskMaxFetchTimeMillis(),
            userAgent, new GarnoLixCallback() {
                public void handleDevices(List devices) {
                    // A callback that arrives after the task is already done is ignored entirely.
                    if (isStopped(SsdpDiscoveryTask2.this)) return;
                    if (devices != null && !SsdpDiscoveryTask2.this.isCancelled()) {
                        // If discovery is not canceled
                        getTaskContext(SsdpDiscoveryTask2.this).onDevicesFound(devices, getServiceType(SsdpDiscoveryTask2.this));
                        // Stored only after onDevicesFound returns, so a getResults call made from
                        // inside that handler still sees the previous value.
                        setResults(SsdpDiscoveryTask2.this, devices);
                    }
                    // Also reached on null devices and on cancel, so the task is marked done as
                    // soon as UpnpModels answers.
                    markDone(SsdpDiscoveryTask2.this, true);
                }

                @Override
                public void onResponse(Object aData) {
                    handleDevices((List) aData);
                }

        });

        upnpModelTask.start();
    }

    public List getResults() {
        return results;
    }

    /**
     * These static helpers let the anonymous callback reach the task's state through its explicit
     * outer reference.
     */
    private static boolean isStopped(SsdpDiscoveryTask2 task) {
        return task.isDone();
    }

    private static List setResults(SsdpDiscoveryTask2 task, List value) {
        return task.results = value;
    }

    private static void markDone(SsdpDiscoveryTask2 task, boolean done) {
        task.setDone(done);
    }

    private static String getServiceType(SsdpDiscoveryTask2 task) {
        return task.serviceType;
    }

    private static AnalysisManager getTaskContext(SsdpDiscoveryTask2 task) {
        return task.getAnalysisManager();
    }

}
