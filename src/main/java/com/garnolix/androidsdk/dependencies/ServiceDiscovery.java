/*
 * Collects the DNS-SD service types advertised on the local network by running several browsers at
 * once for a fixed time, then hands the merged names to a callback. discover starts a worker that
 * takes a multicast lock and, when useNsd is set, starts the Android NSD and embedded DNSSD
 * browsers. It then tries to register record and service listeners on a JmDnsInstance. Every
 * browser adds strings to one synchronized set. A one-shot Timer that fires after timeoutMs shuts
 * down each browser, releases the lock and calls onResponse with that set. The fields jmDns,
 * dnssdService and multicastLock are written by the worker and cleared on the timer's thread.
 */
package com.garnolix.androidsdk.dependencies;

import android.content.Context;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.net.wifi.WifiManager;

import com.github.druk.dnssd.BrowseListener;
import com.github.druk.dnssd.DNSSD;
import com.github.druk.dnssd.DNSSDEmbedded;
import com.github.druk.dnssd.DNSSDException;
import com.github.druk.dnssd.DNSSDService;
import com.garnolix.androidsdk.GarnoLixCallback;

import java.io.IOException;
import java.net.InetAddress;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class ServiceDiscovery {
    /**
     * Obtained once in the constructor from the NSD system service, and used both to start and to
     * stop platform discovery.
     */
    public final NsdManager nsdManager;
    /**
     * Set by the worker when a JmDnsInstance is created and set back to null by the timer cleanup;
     * it stays null if both creation attempts throw.
     */
    public JmDnsInstance jmDns;
    /**
     * Handle returned by the DNSSD browse call, kept so the timer can stop it; it is not set when
     * useNsd is false or when browse throws.
     */
    public DNSSDService dnssdService;
    public final DNSSD dnssd;
    /**
     * Held from the start of the worker until the timer task releases it.
     */
    public WifiManager.MulticastLock multicastLock;

    public String hostName;
    /**
     * Switches the NSD and DNSSD browsers on; the JmDnsInstance browser is attempted either way.
     */
    public boolean useNsd;
    /**
     * Delay in milliseconds between the worker scheduling the timer and the browsers being shut
     * down and the result delivered.
     */
    public int timeoutMs;
    public Context context;

    /**
     * Returns at once; the callback receives its result on the Timer's thread, about timeoutMs
     * after the worker has started.
     */
    public void discover(final GarnoLixCallback callback) {
        new WorkerThread() {
            @Override
            public void run() {
                // Listener callbacks from different libraries may run on different threads, hence
                // the synchronized wrapper; the set also merges identical names reported by more
                // than one browser.
                final Set<String> discovered = Collections.synchronizedSet(new HashSet<String>());

                // Hold a multicast lock for the duration of the discovery.
                WifiManager wifiMgr = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                multicastLock = wifiMgr.createMulticastLock("multicastLock");
                // With reference counting on, the lock is held until release is called as many
                // times as acquire, so the single release in the timer balances this single
                // acquire.
                multicastLock.setReferenceCounted(true);
                multicastLock.acquire();

                NsdManager.DiscoveryListener nsdDiscoveryListener = null;
                BrowseListener rxDnsSdDiscoveryListener;

                if (useNsd) {
                    nsdDiscoveryListener = new NsdManager.DiscoveryListener() {
                        @Override
                        public void onDiscoveryStarted(String serviceType) {
                            Logger.logError("NsdServiceDiscovery", "NSD onDiscoveryStarted");
                        }

                        @Override
                        public void onServiceFound(NsdServiceInfo nsdServiceInfo) {
                            Logger.logError("NsdServiceDiscovery", "NSD serviceInfo: " + nsdServiceInfo.getServiceName());
                            // Example: a found service named "printer" of type "_ipp._tcp.local."
                            // loses ".local." in the replace, so "printer._ipp._tcp" is stored.
                            discovered.add(nsdServiceInfo.getServiceName() + "." + nsdServiceInfo.getServiceType().replace(".local.", ""));
                        }

                        @Override
                        public void onServiceLost(NsdServiceInfo nsdServiceInfo) {
                            Logger.logError("NsdServiceDiscovery", "NSD onServiceLost");
                        }

                        @Override
                        public void onDiscoveryStopped(String serviceType) {
                            Logger.logError("NsdServiceDiscovery", "NSD onDiscoveryStopped");
                        }

                        @Override
                        public void onStartDiscoveryFailed(String serviceType, int errorCode) {
                            Logger.logError("NsdServiceDiscovery", "NSD onStartDiscoveryFailed");
                        }

                        @Override
                        public void onStopDiscoveryFailed(String serviceType, int errorCode) {
                            Logger.logError("NsdServiceDiscovery", "NSD onStopDiscoveryFailed");
                        }
                    };

                     // The embedded DNSSD browser builds its key the same way as the NSD listener,
                     // so a service reported by both ends up as one entry.
                     rxDnsSdDiscoveryListener = new BrowseListener() {

                        @Override
                        public void operationFailed(DNSSDService browser, int errorCode) {
                            Logger.logError("NsdServiceDiscovery", "RxDNNSD operationFailed");
                        }

                        @Override
                        public void serviceFound(DNSSDService browser, int flags, int ifIndex, String serviceName, String regType, String domain) {
                            Logger.logError("NsdServiceDiscovery", "RxDNNSD serviceFound: " + serviceName);
                            discovered.add(serviceName + "." + regType.replace(".local.", ""));
                        }

                        @Override
                        public void serviceLost(DNSSDService browser, int flags, int ifIndex, String serviceName, String regType, String domain) {
                            Logger.logError("NsdServiceDiscovery", "RxDNNSD serviceLost");
                        }
                    };

                    // "_services._dns-sd._udp" is the DNS-SD enumeration name whose answers list
                    // service types rather than instances; NSD takes it without the trailing dot,
                    // while the DNSSD browse below takes it with the dot.
                    nsdManager.discoverServices("_services._dns-sd._udp", NsdManager.PROTOCOL_DNS_SD, nsdDiscoveryListener);

                    try {
                        dnssdService = dnssd.browse("_services._dns-sd._udp.", rxDnsSdDiscoveryListener);
                    } catch (DNSSDException e) {
                        // A browse failure is only printed; discovery still goes on through NSD
                        // and JmDnsInstance.
                        e.printStackTrace();
                    }
                }

                // nsdDiscoveryListener is assigned twice, so the TimerTask cannot capture it, but
                // this final copy can; it is null when useNsd is false, and then it is never
                // passed to stopServiceDiscovery.
                final NsdManager.DiscoveryListener nsdListenerToStop = nsdDiscoveryListener;

                final RecordListener jmDnsDiscoveryListener = new RecordListener() {
                    @Override
                    public void subTypeForServiceTypeAdded(ServiceEvent serviceEvent) {
                        Logger.logError("NsdServiceDiscovery", "subTypeForServiceTypeAdded", serviceEvent.getName(), serviceEvent.getType());
                    }

                    @Override
                    public void serviceTypeAdded(ServiceEvent serviceEvent) {
                        Logger.logError("NsdServiceDiscovery", "serviceTypeAdded", serviceEvent.getName(), serviceEvent.getType());
                        // For type events the type itself, minus ".local.", is stored without an
                        // instance name; the subtype callback above adds nothing.
                        discovered.add(serviceEvent.getType().replace(".local.", ""));
                    }
                };

                // Its callbacks only log, so the entries that come from JmDnsInstance all come
                // through the record listener.
                final ServiceListener serviceListener = new ServiceListener() {
                    @Override
                    public void serviceResolved(ServiceEvent serviceEvent) {
                        Logger.logError("NsdServiceDiscovery", "serviceResolved", serviceEvent.getName(), serviceEvent.getType());
                    }

                    @Override
                    public void serviceAdded(ServiceEvent serviceEvent) {
                        Logger.logError("NsdServiceDiscovery", "serviceAdded", serviceEvent.getName(), serviceEvent.getType());
                    }

                    @Override
                    public void serviceRemoved(ServiceEvent serviceEvent) {
                        Logger.logError("NsdServiceDiscovery", "serviceRemoved", serviceEvent.getName(), serviceEvent.getType());
                    }
                };

                try {
                    // If hostName cannot be resolved, getByName throws UnknownHostException, which
                    // is an IOException; the catch then leaves jmDns for the fallback below.
                    InetAddress addr = InetAddress.getByName(hostName);
                    jmDns = JmDnsInstance.createForAddress(addr, "NsdServiceDiscoveryJmDNSInstance");
                    jmDns.addRecordListener(jmDnsDiscoveryListener);
                    jmDns.addServiceListener("_services._dns-sd._udp.local.", serviceListener);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // Fallback path: the instance is created from the host name only when the
                // address-based attempt left jmDns null.
                if (jmDns == null) {
                    try {
                        jmDns = JmDnsInstance.createForHost(hostName);
                        jmDns.addRecordListener(jmDnsDiscoveryListener);
                        jmDns.addServiceListener("_services._dns-sd._udp.local.", serviceListener);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                // One-shot timer; its task runs once, after timeoutMs, on the Timer's own thread.
                final Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // The listeners are detached before close, and each field is nulled after
                        // its resource is shut down so that a repeated check skips it.
                        if (jmDns != null) {
                            jmDns.removeServiceListener("_services._dns-sd._udp.local.", serviceListener);
                            jmDns.removeRecordListener(jmDnsDiscoveryListener);
                            jmDns.close();
                            jmDns = null;
                        }

                        if (useNsd) {
                            if (dnssdService != null) {
                                dnssdService.stop();
                                dnssdService = null;
                            }

                            try {
                                // NsdManager throws IllegalArgumentException for a listener that
                                // is not registered, for example when discovery failed to start;
                                // catching it lets the lock release and the callback still happen.
                                nsdManager.stopServiceDiscovery(nsdListenerToStop);
                            } catch (IllegalArgumentException e) {
                                e.printStackTrace();
                            }
                        }

                        if (multicastLock != null) {
                            multicastLock.release();
                            multicastLock = null;
                        }

                        // Passes the shared set itself, not a copy.
                        callback.onResponse(discovered);
                        // Cancelling ends the Timer's background thread, which would otherwise
                        // stay alive after its only task has run.
                        timer.cancel();
                    }
                }, timeoutMs);
            }
        }.start();
    }

    /**
     * timeout is in milliseconds; the DNSSDEmbedded and NsdManager objects are created here once
     * and reused by every discover call.
     */
    public ServiceDiscovery(Context context, String hostName, int timeout, boolean useNsd) {
        this.hostName = hostName;
        this.timeoutMs = timeout;
        this.context = context;
        this.useNsd = useNsd;
        this.dnssd = new DNSSDEmbedded(context);
        this.nsdManager = (NsdManager) context.getSystemService(context.NSD_SERVICE);
    }
}
