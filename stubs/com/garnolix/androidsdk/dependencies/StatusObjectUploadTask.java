/*
 * Stand-in for the network-diagnostics SDK's StatusObjectUploadTask (not served): uploads the
 * status objects the app added, with what discovery found (UPnP devices, NSD services, web
 * devices), and the status pages the config names read from each discovered host.
 */
package com.garnolix.androidsdk.dependencies;

import android.content.Context;

import com.garnolix.androidsdk.helpers.NsdWrapper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class StatusObjectUploadTask extends BaseTask2 {
    private final NetworkScanConfig config;
    private final SsdpDiscoveryTask2 ssdp;
    private final NsdTask nsd;
    private final HttpDeviceDiscoveryTask http;
    private final Map statusObjects;

    public StatusObjectUploadTask(Context context, AnalysisManager manager, NetworkScanConfig config, ClientConfig clientConfig,
                                  SsdpDiscoveryTask2 ssdp, NsdTask nsd, HttpDeviceDiscoveryTask http, Map statusObjects) {
        super(context, manager, "StatusObjectFetchTask");
        this.config = config;
        this.ssdp = ssdp;
        this.nsd = nsd;
        this.http = http;
        this.statusObjects = statusObjects;
    }

    @Override
    public void start() {
        new SafeThread() {
            @Override
            public void run() {
                Set<String> hosts = new LinkedHashSet<>();
                if (ssdp != null && ssdp.getResults() != null) {
                    for (Object d : ssdp.getResults()) {
                        try {
                            hosts.add(new URL(((UpnpModels.DeviceEntry) d).location).getHost());
                        } catch (Exception e) {
                            // no host in the location
                        }
                    }
                }
                if (nsd != null && nsd.getDiscovered() != null) for (Object s : nsd.getDiscovered()) hosts.add(((NsdWrapper.DiscoveredService) s).address);
                if (http != null && http.getDevices() != null) for (HttpDeviceDiscovery.DiscoveredDevice d : http.getDevices()) hosts.add(d.address);
                Map<String, String> pages = new LinkedHashMap<>();
                for (List<String> paths : config.getStatusObjectTargetsConfig().services.values()) {
                    for (String path : paths) for (String host : hosts) if (!isStopped()) read("http://" + host + path, pages);
                }
                if (!isStopped()) getManager().report("status-objects", "objects", statusObjects, "hosts", new ArrayList<>(hosts), "pages", pages);
                finish(!isCancelled());
            }
        }.start();
    }

    private static void read(String url, Map<String, String> into) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setConnectTimeout(2000);
            c.setReadTimeout(2000);
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = c.getInputStream()) {
                byte[] b = new byte[4096];
                for (int n; body.size() < 65536 && (n = in.read(b)) > 0; ) body.write(b, 0, n);
            }
            into.put(url, body.toString("UTF-8"));
        } catch (Exception e) {
            // not served by this host
        }
    }
}
