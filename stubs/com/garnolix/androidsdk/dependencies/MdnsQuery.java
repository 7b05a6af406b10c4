/*
 * Stand-in for the network-diagnostics SDK's multicast DNS browser (not served; the SDK ships a
 * copy of an mDNS library), over MiniDNS messages: browses one service type (JmDnsInstance)
 * until stopped; the callback gets every resolved service so far, per address, as
 * DnsParser.ServiceRecord.
 */
package com.garnolix.androidsdk.dependencies;

import android.content.Context;

import java.io.IOException;
import java.net.InetAddress;
import java.util.HashMap;
import java.util.Map;

public class MdnsQuery {
    public interface QueryCallback {
        void onResults(Map records);
    }

    private final String serviceType;
    private final QueryCallback callback;
    private final Map<String, DnsParser.ServiceRecord> records = new HashMap<>();
    private JmDnsInstance mdns;

    public MdnsQuery(Context context, String serviceType, QueryCallback callback) {
        this.serviceType = serviceType;
        this.callback = callback;
    }

    public void start() {
        try {
            mdns = JmDnsInstance.createDefault(null);
        } catch (IOException e) {
            Logger.logInfo("MdnsQuery", serviceType + " " + e);
            return;
        }
        mdns.addServiceListener(serviceType + ".local.", new ServiceListener() {
            @Override public void serviceAdded(ServiceEvent event) { }
            @Override public void serviceRemoved(ServiceEvent event) { }

            @Override
            public void serviceResolved(ServiceEvent event) {
                ServiceInfo info = event.getStatus();
                Map<String, String> text;
                try {
                    text = DnsParser.parse(info.getTextBytes()).records;
                } catch (IOException e) {
                    text = new HashMap<>();
                }
                synchronized (records) {
                    for (InetAddress a : info.getInetAddresses()) {
                        records.put(event.getName() + "@" + a.getHostAddress(), new DnsParser.ServiceRecord(
                                new DnsParser.ServiceName(a.getHostAddress(), event.getName()), new DnsParser.HostRecord(info.getServer()), new DnsParser.TextRecord(text)));
                    }
                    callback.onResults(new HashMap<>(records));
                }
            }
        });
    }

    public void stop() {
        if (mdns != null) mdns.close();
    }
}
