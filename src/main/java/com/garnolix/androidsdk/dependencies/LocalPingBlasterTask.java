/*
 * Builds a deduplicated set of LAN hosts from the known hosts, the gateway, the ARP table, HTTP,
 * NSD, SSDP and peer discovery results, and the extra hosts. It then probes them in timed batches,
 * by TCP connect or by PingBlaster, and also runs a TCP identification attempt per configured
 * definition for each host. Each probe callback passes through processResults, which records the
 * host's results and decrements pendingCount; the task finishes when that count reaches zero.
 * start must be called after the discovery tasks have results, because it reads them only once.
 */
package com.garnolix.androidsdk.dependencies;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;
import android.util.Pair;

import com.garnolix.androidsdk.GarnoLixCallback;
import com.garnolix.androidsdk.helpers.NsdWrapper;

import java.math.BigInteger;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

public class LocalPingBlasterTask extends BaseTask2 {
    public final NetworkScanConfig settings;
    public final SsdpDiscoveryTask2 httpSource;
    public final NsdTask nsdSource;
    public final HttpDeviceDiscoveryTask dnsSource;
    public final ArpDiscoveryTask neighborTable;
    public final LocalServiceTask peerSource;
    /**
     * Filled in start and drained from the tail by hitNextBatch.
     */
    public List pendingTargets;
    public int batchSize;
    public int intervalMs;
    /**
     * Probes whose results have not arrived; set to the target count before any probe starts.
     */
    public int pendingCount = 0;
    /**
     * Optional entries in the form "address:::name"; not set by the constructor, so they must be
     * assigned before start.
     */
    public List extraHosts;
    /**
     * Compared with roundCount to stop scheduling further batches.
     */
    public int roundsDone;
    public int roundCount;
    public String localHost;
    public List knownHosts;

    public LocalPingBlasterTask(Context context, AnalysisManager host, NetworkScanConfig settings, SsdpDiscoveryTask2 httpSource,
                                NsdTask nsdSource, HttpDeviceDiscoveryTask dnsSource, ArpDiscoveryTask neighborTable, LocalServiceTask peerSource, String localHost, List knownHosts) {
        super(context, host, "LocalPingBlasterTask");
        this.settings = settings;
        this.httpSource = httpSource;
        this.nsdSource = nsdSource;
        this.dnsSource = dnsSource;
        this.neighborTable = neighborTable;
        this.peerSource = peerSource;
        this.knownHosts = knownHosts;
        this.localHost = localHost;
        roundsDone = 0;
    }

    /**
     * Synchronized because probe callbacks can arrive on different threads, and the decrement and
     * zero check must not interleave.
     */
    public final synchronized void processResults(HostEntry entry) {
        Logger.logDebug("LocalDevicePingBlasterTask", "processResults", entry.address + ": " + entry.results.size());
        getRunner().recordHostResult(entry.address, entry.hostname, entry.reachable, entry.results);

        pendingCount--;
        if (pendingCount <= 0) {
            finish(true);
        }
    }

    /**
     * Opens a TCP connection to the definition's port with the configured timeout; the identifier
     * is reported only when the connection closes deliberately and the task is not cancelled.
     */
    public void identifyTcpDevice(final String host, final NetworkScanConfig.TcpIdentificationDefinition definition) {
        Logger.logDebug("LocalDevicePingBlasterTask", "TCP startTCPDeviceIdentification: " + host);
        SocketConnection2.ConnectionListener tcpListener = new SocketConnection2.ConnectionListener() {
            @Override
            public void onClosed(boolean deliberately, boolean hasConnected) {
                if (deliberately) {
                    if (isCancelled()) {
                        return;
                    }
                    getRunner().reportTcpIdentification(host, definition.identifier);
                }
            }
        };
        new SocketConnection2(host, definition.port, settings.getTcpPortCheckTaskMaxTimeMillis(), true, tcpListener);
    }

    @Override
    public void start() {
        // Keyed by address so that a host reported by several sources is probed once; the first
        // source to add an address keeps its HostEntry and hostname. Keys are the raw source
        // addresses, while HostEntry may add or strip an IPv6 zone.
        Map<String, HostEntry> targetMap = new HashMap<String, HostEntry>();

        for (String gatewayHost : (List<String>) knownHosts) {
            targetMap.put(gatewayHost, new HostEntry(gatewayHost, null));
        }


        // Ping the gateway
        if (settings.isLocalDevicePingBlasterPingGateway() && !targetMap.containsKey(localHost)) {
            targetMap.put(localHost, new HostEntry(localHost, null));
        }

        // Targets from arp table
        if (neighborTable != null) {
            Map<String, String> arpData = neighborTable.getArpTable();
            Set<String> networkTargets = arpData.keySet();
            for (String address : networkTargets) {
                String listing = arpData.get(address);
                // Unless every LAN device is pinged, an ARP address is targeted only if its table
                // value starts with one of the configured prefix filters.
                if (!settings.isPingAllDevicesOnLAN()) {
                    for (String filter : settings.getArpPrefixFilters()) {
                        if (listing.startsWith(filter)) {
                            if (!targetMap.containsKey(address)) {
                                targetMap.put(address, new HostEntry(address, null));
                            }
                            continue;
                        }
                    }
                } else if (!targetMap.containsKey(address)) {
                    targetMap.put(address, new HostEntry(address, null));
                }
            }
        }

        // Dns Targets
        if (dnsSource != null) {
            List discovered = dnsSource.getDevices();
            Iterator iterator = discovered.iterator();
            while (iterator.hasNext()) {
                HttpDeviceDiscovery.DiscoveredDevice device = (HttpDeviceDiscovery.DiscoveredDevice) iterator.next();
                if (!targetMap.containsKey(device.address)) {
                    targetMap.put(device.address, new HostEntry(device.address, null));
                }
            }
        }

        // NSSd Targets
        if (nsdSource != null) {
            Set discoveredMdns = nsdSource.getDiscovered();
            Iterator found = discoveredMdns.iterator();
            while (found.hasNext()) {
                NsdWrapper.DiscoveredService deviceMdns = (NsdWrapper.DiscoveredService) found.next();
                if (!settings.isPingAllDevicesOnLAN()) {
                    Set<String> serviceNameFilters = settings.getNsdAcceptedServiceNameFilters();
                    boolean shouldTarget = false;
                    // A service must have a configured service type. With no name filters, every
                    // such service qualifies. Otherwise some filter must be found anywhere in the
                    // hostname as a case-insensitive regex; for example, filter "tv" matches
                    // "Living-Room-TV".
                    if (settings.getNsdTaskServiceTypes().contains(deviceMdns.serviceType)) {
                        shouldTarget = serviceNameFilters.size() == 0;
                        for (String filter : serviceNameFilters) {
                            if (Pattern.compile(filter, Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE).matcher(deviceMdns.hostName).find()) {
                                shouldTarget = true;
                            }
                        }
                        if (shouldTarget) {
                            if (!targetMap.containsKey(deviceMdns.address)) {
                                // NSD targets carry the service's display name as their hostname;
                                // other sources pass null.
                                targetMap.put(deviceMdns.address, new HostEntry(deviceMdns.address, deviceMdns.displayName));
                            }
                        }
                    }
                } else if (!targetMap.containsKey(deviceMdns.address)) {
                    targetMap.put(deviceMdns.address, new HostEntry(deviceMdns.address, deviceMdns.displayName));
                }
            }
        }

        // SSDP Targets
        if (httpSource != null) {
            List upnpDevices = httpSource.getResults();
            for (UpnpModels.DeviceEntry entry : (List<UpnpModels.DeviceEntry>) upnpDevices) {
                // UPnP entries with no types are skipped even in ping-all mode.
                if (entry.types == null) {
                    continue;
                }
                if (!settings.isPingAllDevicesOnLAN()) {
                    for (String filter : settings.getLocalDevicePingBlasterTaskSearchStrings()) {
                        // The target host and port come from the location URL; URL.getPort returns
                        // -1 when the URL has no explicit port, and a device that matches several
                        // filters adds its port once per match.
                        if (entry.types.contains(filter)) {
                            try {
                                URL url = new URL(entry.location);
                                if (!targetMap.containsKey(url.getHost())) {
                                    targetMap.put(url.getHost(), new HostEntry(url.getHost(), null));
                                }
                                // Only the first recorded port is used later, as the TCP probe
                                // port.
                                targetMap.get(url.getHost()).ports.add(url.getPort());
                            } catch (MalformedURLException e) {
                                e.printStackTrace();
                            }

                        }
                    }
                } else {
                    try {
                        URL url = new URL(entry.location);
                        if (!targetMap.containsKey(url.getHost())) {
                            targetMap.put(url.getHost(), new HostEntry(url.getHost(), null));
                        }
                        targetMap.get(url.getHost()).ports.add(url.getPort());
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    }

                }
            }
        }

        if (peerSource != null) {
            Collection<BroadcastDiscovery.DiscoveredDevice> peers = peerSource.getDevices();
            for (BroadcastDiscovery.DiscoveredDevice peer : peers) {
                if (!targetMap.containsKey(peer.host)) {
                    targetMap.put(peer.host, new HostEntry(peer.host, null));
                }
            }
        }

        // With no discovered targets the task finishes here, so extraHosts alone never trigger
        // probing.
        if (targetMap.size() == 0) {
            Logger.logDebug("LocalDevicePingBlasterTask", "No devices to hit!");
            finish(true);
            return;
        }
        if (extraHosts != null) {
            for (String extraHost : (List<String>) extraHosts) {
                if (extraHost.contains(":::")) {
                    String[] extraHostPieces = extraHost.split(":::");
                    if (!targetMap.containsKey(extraHostPieces[0])) {
                        targetMap.put(extraHostPieces[0], new HostEntry(extraHostPieces[0], extraHostPieces[1]));
                    }
                }
            }
        }
        if (targetMap.size() == 0) {
            Logger.logDebug("LocalDevicePingBlasterTask", "No devices found");
            finish(true);
            return;
        }
        pendingTargets = new ArrayList();
        for (HostEntry entry3 : targetMap.values()) {
            pendingTargets.add(entry3);
        }
        // Set before the first batch so that early callbacks cannot bring the count to zero while
        // targets are still queued.
        pendingCount = targetMap.size();
        batchSize = settings.getLocalDevicePingBlasterTaskTargetsPerBatch();
        // Example: 25 targets with 10 per batch gives 3 rounds, and a 9000 ms maximum then gives
        // intervalMs 3000.
        roundCount = (int) Math.ceil((double) pendingTargets.size() / batchSize);
        // intervalMs is both the gap between batches and the interval passed to each probe.
        intervalMs = (int) (((float) settings.getLocalDevicePingBlasterTaskMaxMillis()) / roundCount);
        hitNextBatch();
    }

    /**
     * Finds the interface whose hardware address equals the Wi-Fi MAC, comparing both as
     * BigInteger values, and falls back to "wlan0" when none matches or enumeration fails.
     */
    public String getWifiInterfaceName() {
        WifiManager wifiManager = (WifiManager) getBaseContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        String macAddress = wifiInfo.getMacAddress();
        byte[] mac = parseMac(macAddress);
        BigInteger device = new BigInteger(mac);
        try {
            Iterator it = Collections.list(NetworkInterface.getNetworkInterfaces()).iterator();
            while (it.hasNext()) {
                NetworkInterface ni = (NetworkInterface) it.next();
                byte[] hardwareAddress = ni.getHardwareAddress();
                if (hardwareAddress != null && new BigInteger(hardwareAddress).equals(device)) {
                    return ni.getName();
                }
            }
        } catch (SocketException e) {
            Log.e("WifiGet", "Socket excpetion: " + e.getMessage());
        }
        return "wlan0";
    }

    /**
     * Each call runs one round: it sends up to batchSize probes and then schedules the next round
     * on a Timer while rounds remain and results are pending.
     */
    public void hitNextBatch() {
        roundsDone++;
        int sent = 0;
        while (sent < batchSize && pendingTargets.size() != 0) {
            sent++;
            // Taking from the tail avoids shifting the ArrayList's elements.
            HostEntry entry = (HostEntry) pendingTargets.get(pendingTargets.size() - 1);
            pendingTargets.remove(pendingTargets.size() - 1);
            Logger.logDebug("LocalDevicePingBlasterTask", "Time to hit: " + entry);
            GarnoLixCallback pingCallback = new GarnoLixCallback() {

                public void handleResults(List pingResults) {
                    entry.results = pingResults;
                    processResults(entry);
                }

                @Override
                public void onResponse(Object pingResults) {
                    handleResults((List) pingResults);
                }
            };

            if (settings.isLocalDevicePingBlasterTcpPingEnabled()) {
                // Starts as reachable and is then overwritten with the Boolean in each
                // reachability Pair; the Pair's first element is started as a Lifecycle2.
                entry.reachable = true;
                GarnoLixCallback reachabilityCallback = new GarnoLixCallback() {
                    public void handleReachability(Pair progress) {
                        ((Lifecycle2) progress.first).start();
                        entry.reachable = (Boolean) progress.second;
                    }

                    @Override
                    public void onResponse(Object progress) {
                        handleReachability((Pair) progress);
                    }

                };
                // Port 0 is used when SSDP recorded no port for this host.
                int targetPort = 0;
                if (entry.ports.size() > 0) {
                    targetPort = (int) entry.ports.get(0);
                }
                NetworkSockets.connectToHost(getBaseContext(), localHost, targetPort, entry.address, pingCallback, null,
                        intervalMs, settings.getLocalDevicePingBlasterTaskMinPings(),
                        settings.getLocalDevicePingBlasterTaskMaxPings(),
                        settings.getLocalDevicePingBlasterTaskTimeoutSeconds(), settings.getLocalDevicePingBlasterTaskDelayMillis(), reachabilityCallback);

            } else {

                // Ping mode uses the same interval, ping count, timeout and delay settings as TCP
                // mode.
                new PingBlaster(entry.address, pingCallback, null, intervalMs, settings.getLocalDevicePingBlasterTaskMinPings(),
                        settings.getLocalDevicePingBlasterTaskMaxPings(),
                        settings.getLocalDevicePingBlasterTaskTimeoutSeconds(),
                        settings.getLocalDevicePingBlasterTaskDelayMillis()).start();
            }
            // TCP identification
            List<NetworkScanConfig.TcpIdentificationDefinition> defs = settings.getTcpDeviceIdentificationDefinitions();
            // Runs for every target in both probe modes; it does not change pendingCount.
            for (NetworkScanConfig.TcpIdentificationDefinition d : defs) {
                identifyTcpDevice(entry.address, d);
            }
        }
        // Scheduling stops after roundCount rounds or as soon as all results are in.
        if (roundsDone < roundCount && pendingCount > 0) {
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Cancelling the one-shot Timer lets its thread end once this round runs.
                    timer.cancel();
                    hitNextBatch();
                }
            }, intervalMs);
        }
    }

    /**
     * Splits on colons, whitespace or hyphens and decodes each part as hex; for example,
     * "0a-1b-2c-3d-4e-ff" gives 0x0a through 0x4e and then -1, because 0xff is cast to a byte.
     * With fewer than six parts, the trailing bytes stay zero.
     */
    public static byte[] parseMac(String addr) {
        String[] macAddressParts = addr.split("[:\\s-]");

        byte[] macAddressBytes = new byte[6];

        for (int i = 0; i < macAddressParts.length; i++) {
            String hexText = "0x" + macAddressParts[i];
            macAddressBytes[i] = (byte) Integer.decode(hexText).intValue();
        }


        return macAddressBytes;
    }


    /**
     * Equality and hashing use only the final address; hostname may be null.
     */
    public class HostEntry {
        public final String address;
        public final String hostname;
        public final List ports = new ArrayList();
        public List results;
        public boolean reachable;

        public HostEntry(String address, String hostname) {
            // For IPv6 addresses, the Wi-Fi interface is appended as a zone when none is given,
            // and the zone is kept only for link-local addresses. For example, "fe80::1" becomes
            // "fe80::1%wlan0", while "2001:db8::1" stays unzoned. Lookup errors are swallowed and
            // leave the zoned form.
            if (address.contains(":")) {
                if (!address.contains("%")) {
                    address = address + "%" + getWifiInterfaceName();
                }
                String unzonedAddress = address.substring(0, address.indexOf("%"));
                try {
                    if (!((Inet6Address) InetAddress.getByName(unzonedAddress)).isLinkLocalAddress()) {
                        address = address.substring(0, address.indexOf("%"));
                    }
                } catch (Exception e) {
                }
            }
            this.address = address;
            this.hostname = hostname;
        }

        @Override
        public boolean equals(Object obj) {
            boolean equal = obj != null && (obj instanceof HostEntry);
            if (equal) {
                return ((HostEntry) obj).address.equals(address);
            }
            return equal;
        }

        @Override
        public int hashCode() {
            return address.hashCode();
        }
    }
}
