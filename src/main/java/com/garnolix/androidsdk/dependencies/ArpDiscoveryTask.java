/*
 * Runs an ArpScanner over the given subnet, using the configured ping timeout and maximum runtime.
 * When the scanner calls back and the task has been told to stop, the task ends as unsuccessful.
 * Otherwise the address table is stored in arpTable, masked first if stripping is enabled, then
 * handed to the manager's onArpTable, and the task finishes successfully.
 */
package com.garnolix.androidsdk.dependencies;

import android.content.Context;

import com.garnolix.androidsdk.GarnoLixCallback;

import java.util.Map;

public class ArpDiscoveryTask extends BaseTask2 {
    public NetworkScanConfig settings;
    public String subnet;
    public Map arpTable;

    public ArpDiscoveryTask(Context context, AnalysisManager client, NetworkScanConfig settings, String subnet) {
        super(context, client, "ARPDiscoveryTask");
        this.subnet = subnet;
        this.settings = settings;
    }

    @Override
    public void start() {
        new ArpScanner(subnet, settings.getArpPingTimeoutMillis(), settings.getArpMaxRuntimeMillis(), new GarnoLixCallback() {
            public void handleArpResult(Map result) {
                if(shouldStop()) {
                    finish(false);
                    return;
                }

                // Keep only the first three octets of each MAC address
                if(settings.isStripPii()) {
                    for(Object key2 : result.keySet()) {
                        String key = (String) key2;
                        String value = (String)result.get(key);
                        // For example "aa:bb:cc:dd:ee:ff" keeps "aa:bb:cc:" and becomes
                        // "aa:bb:cc:00:00:00", so every value must be at least nine characters
                        // long.
                        result.put(key, value.substring(0, 9) + "00:00:00");
                    }
                }

                arpTable = result;

                getManager().onArpTable(arpTable);
                finish(true);
            }

            @Override
            public void onResponse(Object result) {
                handleArpResult((Map)result);
            }
        }).start();
    }

    /**
     * Stays null until a scan result has been handled without a stop request.
     */
    public Map getArpTable() {
        return arpTable;
    }
}
