package com.garnolix.androidsdk.dependencies;

import android.content.Context;

import com.garnolix.androidsdk.GarnoLixCallback;

import java.net.Inet4Address;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Runs HttpDeviceDiscovery, seeding it with addresses already in the ARP task's table.
 */
public class HttpDeviceDiscoveryTask extends BaseTask2 {

    public static void markCompleted(HttpDeviceDiscoveryTask task, boolean success) {
        task.markComplete(success);
    }

    public static List setDevices(HttpDeviceDiscoveryTask task, List devices) {
        task.devices = devices;
        return devices;
    }

    public HttpDeviceDiscoveryTask(Context context, AnalysisManager manager, NetworkScanConfig discoveryConfig, String serviceName, ArpDiscoveryTask arpTask) {
        super(context, manager, "HTTPDeviceDiscoveryTask");
        this.discoveryConfig = discoveryConfig;
        this.serviceName = serviceName;

        // Starts empty so getDevices returns no devices before discovery finishes.
        devices = new ArrayList<>();
        this.context = context;
        this.listener = arpTask;

    }

    public static void markFinished(HttpDeviceDiscoveryTask task, boolean success) {
        task.markComplete(success);
    }

    @Override
    public void start() {
        if(isStopped()) {
            return;
        }

        // Stays null when there is no ARP task or it has no table yet.
        Set<Inet4Address> knownDevices = null;
        if(listener!=null) {
            Map<Inet4Address, String> arpTable = listener.getArpTable();
            if(arpTable!=null) {
                // keySet is a live view backed by the ARP map, not a copy.
                knownDevices = arpTable.keySet();
            }

        }
        discoveryTask = new HttpDeviceDiscovery(this.context, discoveryConfig, serviceName, knownDevices, new GarnoLixCallback() {
            public void handleDevices(List<HttpDeviceDiscovery.DiscoveredDevice> response) {
                // A cancelled task completes as failed and keeps its previous device list.
                if(isCancelled()) {
                    markComplete(false);
                    return;
                }
                Logger.logDebug("HTTPDeviceDiscoveryTask", "complete: " + response.size());
                devices = response;
                markComplete(true);
            }

            @Override
            public void onResponse(Object response) {
                handleDevices((List<HttpDeviceDiscovery.DiscoveredDevice>) response);
            }
        });

        discoveryTask.start();


    }

    public HttpDeviceDiscovery discoveryTask;
    public ArpDiscoveryTask listener;
    public List<HttpDeviceDiscovery.DiscoveredDevice> devices;
    public final String serviceName;
    public final NetworkScanConfig discoveryConfig;
    public final Context context;

    public List<HttpDeviceDiscovery.DiscoveredDevice> getDevices() {
        return devices;
    }
}
