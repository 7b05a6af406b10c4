// Stand-in for the dnssd library (com.github.druk.dnssd): browses through the platform's NsdManager
// instead of the embedded mDNSResponder.
package com.github.druk.dnssd;

import android.content.Context;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;

public class DNSSDEmbedded extends DNSSD {
    private final NsdManager nsd;

    public DNSSDEmbedded(Context context) {
        nsd = (NsdManager) context.getSystemService(Context.NSD_SERVICE);
    }

    @Override
    public DNSSDService browse(String regType, final BrowseListener listener) throws DNSSDException {
        if (nsd == null) throw new DNSSDException("no NSD service");
        final NsdManager.DiscoveryListener[] l = new NsdManager.DiscoveryListener[1];
        final DNSSDService service = new DNSSDService() {
            @Override
            public void stop() {
                try {
                    nsd.stopServiceDiscovery(l[0]);
                } catch (IllegalArgumentException e) {
                    // never started
                }
            }
        };
        l[0] = new NsdManager.DiscoveryListener() {
            public void onStartDiscoveryFailed(String t, int code) { listener.operationFailed(service, code); }
            public void onStopDiscoveryFailed(String t, int code) { }
            public void onDiscoveryStarted(String t) { }
            public void onDiscoveryStopped(String t) { }
            public void onServiceFound(NsdServiceInfo i) { listener.serviceFound(service, 0, 0, i.getServiceName(), i.getServiceType(), "local."); }
            public void onServiceLost(NsdServiceInfo i) { listener.serviceLost(service, 0, 0, i.getServiceName(), i.getServiceType(), "local."); }
        };
        nsd.discoverServices(regType.endsWith(".") ? regType.substring(0, regType.length() - 1) : regType, NsdManager.PROTOCOL_DNS_SD, l[0]);
        return service;
    }
}
