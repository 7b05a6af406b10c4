/*
 * Collects the current Wi-Fi connection and, optionally, nearby scan results into WifiNetwork2
 * records that serialize to JSON. scanNetworks reads scan results, DHCP data and connection info
 * from WifiManager. fromCurrentConnection reads only the connection, and only while Wi-Fi is
 * connected. Both constructors first run populateConnection, which fills the connection from
 * DhcpInfo and WifiInfo, gathers DNS servers, and copies the IP and gateway onto the snapshot. The
 * static connectivityManager, set by both factories, is shared by all instances and used for the
 * DNS lookup on Oreo and later.
 */
package com.garnolix.androidsdk.dependencies;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import java.lang.reflect.Method;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A snapshot of a collection of connected and nearby Wi-Fi networks.
 */
public class WifiSnapshot {

    /**
     * Fields left at -1, null or false were not filled; each Known flag tells whether its partner
     * boolean was set from a scan.
     */
    public static class WifiNetwork2 {

        public String ipAddress = null;
        public String netMask = null;
        public String gatewayIpAddress = null;
        public int leaseDuration = -1;
        /**
         * A set, so a server reported by both DHCP and link properties appears only once.
         */
        public Set dnsServers = new HashSet();

        public int signalStrength = -1;
        public int linkSpeed = -1;
        public String frequency = null;

        public String channelWidth = null;
        public String capabilities = null;
        public String security = null;
        public boolean wpsKnown = false;
        public boolean wpsAvailable = false;
        public int wifiChannel = -1;


        public int lollipopFrequency = -1;
        public int marshmallowFrequency = -1;
        public int centerFreq0 = -1;
        public int centerFreq1 = -1;
        public boolean responder80211mcKnown = false;
        public boolean responder80211mc = false;
        public boolean passpointKnown = false;
        public boolean passpoint = false;

        public String ssid = null;
        public String bssid = null;

        public WifiNetwork2() {}

        /**
         * dnsServerList follows the HashSet's iteration order, which is not stable, and "fixed" is
         * always true.
         */
        public JSONObject toJson() {
            final JSONObject jObj = new JSONObject();
            final JSONArray jDnsList = new JSONArray();

            Iterator it = dnsServers.iterator();
            while (it.hasNext()) {
                jDnsList.put((String) it.next());
            }

            try {
                jObj.put("ipAddress", ipAddress);
                jObj.put("netMask", netMask);
                jObj.put("gatewayIpAddress", gatewayIpAddress);
                jObj.put("leaseDuration", leaseDuration);
                jObj.put("dnsServerList", jDnsList);
                jObj.put("signalStrength", signalStrength);
                jObj.put("linkSpeed", linkSpeed);
                jObj.put("frequency", frequency);
                jObj.put("channelWidth", channelWidth);
                jObj.put("capabilities", capabilities);
                jObj.put("security", security);
                jObj.put("wpsKnown", wpsKnown);
                jObj.put("wpsAvailable", wpsAvailable);
                jObj.put("wifiChannel", wifiChannel);
                jObj.put("lollipopFrequency", lollipopFrequency);
                jObj.put("marshmallowFrequency", marshmallowFrequency);
                jObj.put("centerFreq0", centerFreq0);
                jObj.put("centerFreq1", centerFreq1);
                jObj.put("ssid", ssid);
                jObj.put("bssid", bssid);
                jObj.put("is80211mcResponderKnown", responder80211mcKnown);
                jObj.put("is80211mcResponder", responder80211mc);
                jObj.put("isPasspointNetworkKnown", passpointKnown);
                jObj.put("isPasspointNetwork", passpoint);

                jObj.put("fixed", true);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return jObj;
        }

        /**
         * Static form of applyScanResult; the constructor uses it both for new records and for the
         * connection.
         */
        public static void applyScan(WifiNetwork2 target, ScanResult result) {
            target.applyScanResult(result);
        }

        public final void applyScanResult(ScanResult scan) {
            this.ssid = scan.SSID;

            this.bssid = scan.BSSID;
            // Example: a scan at 5180 gives "5180 MHz" here and 5180 in both lollipopFrequency and
            // marshmallowFrequency.
            this.frequency = "" + scan.frequency + " MHz";
            lollipopFrequency = scan.frequency;

            capabilities = scan.capabilities.toUpperCase();

            // Capabilities were upper-cased above, so these tests ignore case. Order matters:
            // "WPA2" contains "WPA", so WPA2 is tested first. For example,
            // "[WPA2-PSK-CCMP][WPS][ESS]" gives WPA2 with wpsAvailable true.
            if (capabilities.contains("WEP")) {
                security = "WEP";
            } else if (capabilities.contains("WPA2")) {
                security = "WPA2";
            } else if (capabilities.contains("WPA")) {
                security = "WPA";
            } else {
                security = "Other/Open";
            }

            wpsKnown = true;
            wpsAvailable = capabilities.contains("WPS");

                marshmallowFrequency = scan.frequency;

                responder80211mcKnown = true;
                passpointKnown = true;
                responder80211mc = scan.is80211mcResponder();
                passpoint = scan.isPasspointNetwork();
                centerFreq0 = scan.centerFreq0;
                centerFreq1 = scan.centerFreq1;

                // A width outside these five cases leaves channelWidth as it was, which is null
                // for a fresh record.
                switch (scan.channelWidth) {
                    case ScanResult.CHANNEL_WIDTH_20MHZ:
                        channelWidth = "20 MHz";
                        break;
                    case ScanResult.CHANNEL_WIDTH_40MHZ:
                        channelWidth = "40 MHz";
                        break;
                    case ScanResult.CHANNEL_WIDTH_80MHZ:
                        channelWidth = "80 MHz";
                        break;
                    case ScanResult.CHANNEL_WIDTH_160MHZ:
                        channelWidth = "160 MHz";
                        break;
                    case ScanResult.CHANNEL_WIDTH_80MHZ_PLUS_MHZ:
                        channelWidth = "80 MHz + 80 MHz";
                        break;
                }

            // For the connection, this replaces the RSSI read from WifiInfo.
            signalStrength = scan.level;
        }
    }

    /**
     * Set by populateConnection at the start of every constructor, so it is non-null once
     * construction returns.
     */
    public WifiNetwork2 connection = null;
    /**
     * When a scan entry matches the connected BSSID, the connection object itself is in this list
     * as well.
     */
    public List networks = new ArrayList();

    /**
     * Same value as connection.gatewayIpAddress, copied by populateConnection.
     */
    public String gateway = null;

    public List getNetworks() { return networks; }

    public WifiNetwork2 getConnection() { return connection; }

    /**
     * Static and overwritten by each factory call. A snapshot built straight from a constructor
     * uses the last value set, and if that is null the Oreo-and-later DNS lookup is skipped.
     */
    public static ConnectivityManager connectivityManager;

    public WifiSnapshot(DhcpInfo dhcpInfo, WifiInfo connectionInfo) {
        populateConnection(dhcpInfo, connectionInfo);
    }

    /**
     * Same value as connection.ipAddress, copied by populateConnection.
     */
    public String ipAddress = null;

    public WifiSnapshot(DhcpInfo dhcpInfo, WifiInfo connectionInfo, Collection scanInfo) {
        populateConnection(dhcpInfo, connectionInfo);

        // A null collection gives a snapshot with an empty networks list.
        if (scanInfo != null) {

            for (Iterator it = scanInfo.iterator(); it.hasNext(); ) {

                ScanResult sr = (ScanResult) it.next();

                // The scan entry of the current connection fills in the connection itself.
                WifiNetwork2 dst = null;
                // The matching scan entry overwrites connection fields such as ssid, frequency and
                // signalStrength with the scan's values.
                if (sr.BSSID.equals(connectionInfo.getBSSID())) {
                    dst = connection;
                } else {
                    dst = new WifiNetwork2();
                }

                WifiNetwork2.applyScan(dst, sr);
                networks.add(dst);
            }
        }
    }

    public static WifiSnapshot scanNetworks(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        List<ScanResult> scanResults = new ArrayList<ScanResult>();

        // If reading the scan results fails, go on with an empty list.
        try {
            // Any exception, such as a SecurityException when scan access is denied, leaves the
            // list empty.
            scanResults = wifiManager.getScanResults();
        } catch (Exception thrown) {
        }

        final DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
        final WifiInfo connectionInfo = wifiManager.getConnectionInfo();

        return new WifiSnapshot(dhcpInfo, connectionInfo, scanResults);
    }

    public final void populateConnection(DhcpInfo dhcpInfo, WifiInfo connectionInfo) {
        connection = new WifiNetwork2();
        connection.ssid = connectionInfo.getSSID();
        connection.bssid = connectionInfo.getBSSID();
        connection.signalStrength = connectionInfo.getRssi();
        // Chooses between the ConnectivityManager source and the system-property source of DNS
        // servers below.
        int sdkVersion = android.os.Build.VERSION.SDK_INT;
        // Stored as a bare number such as "2412", without the " MHz" suffix that applyScanResult
        // adds.
        connection.frequency = Integer.toString(connectionInfo.getFrequency());

        String ipAddress = intToIp(dhcpInfo.ipAddress);
        connection.ipAddress = ipAddress;
        this.ipAddress = ipAddress;

        String gateway = intToIp(dhcpInfo.gateway);
        connection.gatewayIpAddress = gateway;
        this.gateway = gateway;

        connection.linkSpeed = connectionInfo.getLinkSpeed();
        connection.netMask = intToIp(dhcpInfo.netmask);
        connection.leaseDuration = dhcpInfo.leaseDuration;

        if (0 != dhcpInfo.dns1) {
            connection.dnsServers.add(intToIp(dhcpInfo.dns1));
        }

        if (0 != dhcpInfo.dns2) {
            connection.dnsServers.add(intToIp(dhcpInfo.dns2));
        }

        // Any exception here is swallowed, keeping the DHCP entries already added.
        try {
            // All devices running Oreo and later should use the API to determine the DNS
            // servers.
            if (sdkVersion >= Build.VERSION_CODES.O) {
                if (connectivityManager != null) {
                    Network[] networks = connectivityManager.getAllNetworks();
                    for (Network n : networks) {
                        NetworkInfo info = connectivityManager.getNetworkInfo(n);
                        // Only connected Wi-Fi networks contribute, and a network without
                        // LinkProperties is skipped.
                        if (info != null && info.isConnected()
                                && info.getType() == ConnectivityManager.TYPE_WIFI) {
                            LinkProperties lProperties = connectivityManager.getLinkProperties(n);
                            if (lProperties == null) continue;
                            // Each server is added in textual form, IPv6 included, alongside the
                            // DHCP entries.
                            for (InetAddress d : lProperties.getDnsServers()) {
                                String address = d.getHostAddress();
                                connection.dnsServers.add(address);
                            }
                        }
                    }
                }
            } else {
                // Otherwise fall back to the hidden SystemProperties interface.
                Class<?> c = Class.forName("android.os.SystemProperties");
                Method m = c.getMethod("get", String.class);

                // At most four servers come from these keys, added to any DHCP ones.
                String[] dnsPropertyKeys =
                        new String[] {"net.dns1", "net.dns2", "net.dns3", "net.dns4"};

                for (int i = 0; i < dnsPropertyKeys.length; i++) {
                    String dnsPropertyKey = dnsPropertyKeys[i];

                    // The method is static, so invoke takes null as the receiver; null and empty
                    // values are skipped.
                    String dns = (String) m.invoke(null, dnsPropertyKey);
                    if (dns != null && dns.length() > 0) {
                        connection.dnsServers.add(dns);
                    }
                }
            }
        } catch (Exception thrown) {
        }
    }

    public static WifiSnapshot fromCurrentConnection(Context context) {
        connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        // Returns null rather than a snapshot when Wi-Fi is not connected.
        if (!networkInfo.isConnected()) {
            return null;
        }

        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

        // No scan results are read, so networks stays empty.
        WifiSnapshot snapshot =
                new WifiSnapshot(wifiManager.getDhcpInfo(), wifiManager.getConnectionInfo());
        return snapshot;
    }

    /**
     * The lowest byte becomes the first octet, and >>> with & 0xff keeps each byte unsigned.
     * Example: 0x0101A8C0 gives 192.168.1.1.
     */
    public static String intToIp(int ip) {
        return ((ip) & 0xff)
                + "."
                + ((ip >>> 8) & 0xff)
                + "."
                + ((ip >>> 16) & 0xff)
                + "."
                + ((ip >>> 24) & 0xff);
    }
}
