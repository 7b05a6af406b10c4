/*
 * Finds services of the given types on the local network with two sources running together: one
 * MdnsQuery browser per type, and a JmDnsInstance with a DiscoveryListener registered per type.
 * Both sources add DiscoveredService entries to one synchronized set that query callbacks,
 * listener callbacks and the timer thread all share. startDiscovery acquires a multicast lock and
 * starts both sources. After retryAfterMillis a Timer stops them, releases the lock, and then
 * either starts one more pass or posts a copy of the set through the handler. The set is never
 * cleared here, so a second pass adds to the first pass's results.
 */
package com.garnolix.androidsdk.helpers;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Handler;

import com.garnolix.androidsdk.GarnoLixCallback;
import com.garnolix.androidsdk.dependencies.DnsParser;
import com.garnolix.androidsdk.dependencies.JmDnsInstance;
import com.garnolix.androidsdk.dependencies.MdnsQuery;
import com.garnolix.androidsdk.dependencies.ServiceListener;
import com.garnolix.androidsdk.dependencies.ServiceEvent;

import java.io.IOException;
import java.net.InetAddress;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class NsdWrapper {
    /**
     * One address at which a service was seen; a service reachable on several addresses yields
     * several entries.
     */
    public class DiscoveredService {
        public final String address;
        public final Map txtRecords;
        public final String displayName;
        public final String hostName;
        public final String instanceName;
        public final String serviceType;

        public DiscoveredService(String address, String instanceName, String hostName, String serviceType, Map txtRecords) {
            this.address = address;
            this.instanceName = instanceName;
            this.hostName = hostName;
            this.serviceType = serviceType;
            this.txtRecords = txtRecords;
            // txtRecords must be non-null and any "fn" value must be a String; {"fn":"Kitchen"}
            // gives displayName "Kitchen", while a missing or empty "fn" falls back to hostName.
            if (txtRecords.containsKey("fn") && ((String) txtRecords.get("fn")).length() > 0) {
                this.displayName = (String) txtRecords.get("fn");
            } else {
                this.displayName = hostName;
            }
        }

        public boolean equals(Object o) {
            if (o == null || !(o instanceof DiscoveredService)) {
                return false;
            }
            DiscoveredService other = (DiscoveredService) o;
            // Equality joins address, service type and host name with one trailing dot removed, so
            // "printer.local." and "printer.local" count as the same host and the set keeps a
            // single entry.
            return (other.address + other.serviceType + NsdWrapper.stripTrailingDot(other.hostName)).equals(this.address + this.serviceType + NsdWrapper.stripTrailingDot(this.hostName));
        }

        public int hashCode() {
            // Hashes on the address only, so entries for different service types on one address
            // land in the same bucket and are told apart by equals.
            return this.address.hashCode();
        }
    }

    /**
     * MdnsQuery browsers started by the current pass; the timer task stops and clears them.
     */
    public final Set browsers = new HashSet();
    public final GarnoLixCallback callback;
    public Context context;
    public final Handler handler;
    public String hostAddress;
    public boolean ipv6Enabled;
    public JmDnsInstance mdnsInstance;
    public WifiManager.MulticastLock multicastLock;
    public final Set serviceTypes;
    /**
     * Iteration and copying take this set's own lock, because callbacks may add entries while the
     * timer thread reads it.
     */
    public final Set discoveredServices = Collections.synchronizedSet(new HashSet());

    class DiscoveryListener implements ServiceListener {
        DiscoveryListener() {
        }

        public void serviceAdded(ServiceEvent event) {
            String serviceName = event.getName() + ".local";
            String hostName = event.getStatus().getServer();
            // For example, "_http._tcp.local." becomes "_http._tcp", which matches the form of the
            // types passed in.
            String serviceType = event.getType().replace(".local.", "");
            Map records = NsdWrapper.this.parseRecords(event.getStatus().getTextBytes());

            // Besides choosing addresses, this call may remove stored link-local entries for the
            // same service.
            Set<InetAddress> externalAddresses = (Set<InetAddress>) NsdWrapper.this.collectAddresses(event, NsdWrapper.this.ipv6Enabled);
            for(InetAddress address: externalAddresses) {
                NsdWrapper.this.discoveredServices.add(new DiscoveredService(address.getHostAddress(), serviceName, hostName, serviceType, records));
            }
        }

        /**
         * Removals are ignored, so an entry stays in the set even after its service goes away.
         */
        public void serviceRemoved(ServiceEvent serviceEvent) {
        }

        public void serviceResolved(ServiceEvent serviceEvent) {
        }
    }

    public NsdWrapper(Context context, boolean ipv6Enabled, String hostAddress, Set<String> serviceTypes, GarnoLixCallback<Set<DiscoveredService>> callback) {
        this.context = context;
        this.callback = callback;
        handler = GarnoLixCallback.getHandler();
        this.serviceTypes = serviceTypes;
        this.hostAddress = hostAddress;
        this.ipv6Enabled = ipv6Enabled;
    }

    public final void addServiceListeners(JmDnsInstance mdnsInstance, ServiceListener serviceListener, Set<String> serviceTypes) {
        for(String serviceType: serviceTypes) {
            // The same ".local." suffix is used when the timer removes listeners, so both calls
            // name the same type string.
            String formattedName = serviceType + ".local.";
            mdnsInstance.addServiceListener(formattedName, serviceListener);
        }
    }

    public final Set collectAddresses(ServiceEvent event, boolean forceIpv6) {
        Set<InetAddress> internal = new HashSet();
        Set<InetAddress> external = new HashSet();
        for (InetAddress address : event.getStatus().getInet4Addresses()) {
            if (address.isLinkLocalAddress()) {
                internal.add(address);
            } else {
                external.add(address);
            }
        }
        if (forceIpv6) {
            for (InetAddress address : event.getStatus().getInet6Addresses()) {
                if (address.isLinkLocalAddress()) {
                    internal.add(address);
                } else {
                    external.add(address);
                }
            }
        }
        if (!external.isEmpty()) {
            // The lock is held because removeMatchingServices walks the set with an iterator.
            synchronized (this.discoveredServices) {
                removeMatchingServices(this.discoveredServices, internal);
            }
        }
        // When only link-local addresses exist they are returned; an empty result means
        // serviceAdded adds nothing.
        return external.isEmpty() ? internal : external;
    }

    public static String stripTrailingDot(String name) {
        // Removes only one dot and passes null through, so "a.local." becomes "a.local".
        return (name == null || !name.endsWith(".")) ? name : name.substring(0, name.length() - 1);
    }

    public final Map parseRecords(byte[] rawRecords) {
        DnsParser.ParsedMessage parsedMessage = null;
        try {
            parsedMessage = DnsParser.parse(rawRecords);
        } catch (IOException ioException) {
            ioException.printStackTrace();
        }
        // On a parse failure an empty map is returned, which makes displayName fall back to the
        // host name.
        return parsedMessage != null ? parsedMessage.records : new HashMap();
    }

    /**
     * Removes entries whose address string equals the host address of a link-local address in the
     * given set. When services is synchronized, the caller must hold its lock.
     */
    public final void removeMatchingServices(Set services, Set addresses) {
        Iterator iterator = services.iterator();
        while (iterator.hasNext()) {
            DiscoveredService discoveredService = (DiscoveredService) iterator.next();
            for (InetAddress address : (Set<InetAddress>) addresses) {
                if (discoveredService.address.equals(address.getHostAddress()) && address.isLinkLocalAddress()) {
                    iterator.remove();
                }
            }
        }
    }

    public void startDiscovery(final int retryAfterMillis, final boolean isRetry) {
        final WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService("wifi");
        // A new lock replaces the field on each call. Counting references means the single release
        // in the timer undoes this acquire.
        this.multicastLock = wifiManager.createMulticastLock("multicastLock");
        this.multicastLock.setReferenceCounted(true);
        this.multicastLock.acquire();
        for (String serviceType : (Set<String>) this.serviceTypes) {
            MdnsQuery query = new MdnsQuery(this.context, serviceType, 
            new MdnsQuery.QueryCallback() {
                public void onResults(Map records) {
                    for (Object serviceRecord : records.values()) {
                        DnsParser.ServiceRecord castServiceRecord = (DnsParser.ServiceRecord) serviceRecord;
                        DnsParser.ServiceName serviceName = castServiceRecord.serviceName;
                        // Query results put serviceName.hostName in the address field, and the
                        // loop's serviceType is captured, so each callback labels its entries with
                        // its own type.
                        NsdWrapper.this.discoveredServices.add(new DiscoveredService(serviceName.hostName, serviceName.instanceName, castServiceRecord.hostRecord.hostName, serviceType, castServiceRecord.textRecord.attributes));
                    }
                }
            });
            this.browsers.add(query);
            query.start();
        }
        ServiceListener listener = new DiscoveryListener();

        // try to set up JmDNS bound to the host address first; if that fails, fall back to createDefault
        try {
            mdnsInstance = JmDnsInstance.create(InetAddress.getByName(this.hostAddress), "NsdWrapperJmDNSInstance");
            addServiceListeners(mdnsInstance, listener, serviceTypes);
        } catch (IOException ioException) {
            ioException.printStackTrace();
        }
        // Reached with a null instance only when the bound creation failed, so the default
        // instance is tried once.
        if(mdnsInstance == null) {
            try {
                mdnsInstance = JmDnsInstance.createDefault(this.hostAddress);
                addServiceListeners(mdnsInstance, listener, serviceTypes);
            } catch (IOException ioException) {
                ioException.printStackTrace();
            }
        }

        // after retryAfterMillis, stop listeners and either run once more or tell callback
        final ServiceListener retryServiceListener = listener;
        // The task runs on the Timer's own thread, which is why results go to the callback through
        // the handler.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                // Cancelling lets the timer thread end once this single task finishes.
                timer.cancel();
                Iterator browsersIterator = NsdWrapper.this.browsers.iterator();
                while(browsersIterator.hasNext()) {
                    ((MdnsQuery) browsersIterator.next()).stop();
                }
                NsdWrapper.this.browsers.clear();

                if(mdnsInstance != null) {
                    Iterator serviceTypesIterator = NsdWrapper.this.serviceTypes.iterator();
                    while(serviceTypesIterator.hasNext()) {
                        String serviceType = (String)serviceTypesIterator.next();
                        mdnsInstance.removeServiceListener(serviceType + ".local.", retryServiceListener);
                    }
                    try {
                        mdnsInstance.close();
                    } catch (Exception closeException) {
                        closeException.printStackTrace();
                    }
                    // Clearing the field lets the next pass's null check in startDiscovery try the
                    // fallback again.
                    mdnsInstance = null;
                }

                if (multicastLock != null) {
                    multicastLock.release();
                    multicastLock = null;
                }
                // With isRetry true a second full pass runs with isRetry false, so
                // startDiscovery(3000, true) posts results after about 6000 ms, gathered across
                // both passes.
                if (isRetry) {
                    startDiscovery(retryAfterMillis, false);
                } else {
                    Set results;
                    synchronized (NsdWrapper.this.discoveredServices) {
                        // Copying under the lock hands the callback a snapshot that later
                        // additions cannot change.
                        results = new HashSet(NsdWrapper.this.discoveredServices);
                    }
                    callback.postResponse(handler, results);
                }
            }
        }, retryAfterMillis);
    }
}
