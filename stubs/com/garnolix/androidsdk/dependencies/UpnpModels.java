/*
 * Stand-in for the network-diagnostics SDK's UPnP discovery (not served): sends SSDP M-SEARCH for
 * each search target (to 239.255.255.250:1900, or to the system properties ssdp.host/ssdp.port,
 * and to hosts added with addHost), collects the answers for scanMillis, then reads each device's
 * description (fetchMillis at most) for its device and service types and control URLs. The
 * callback gets the list of DeviceEntry.
 */
package com.garnolix.androidsdk.dependencies;

import android.content.Context;

import com.garnolix.androidsdk.GarnoLixCallback;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UpnpModels {
    public static class DeviceEntry {
        public final String location;
        public final String server;
        public final String usn;
        public final List<String> types = new ArrayList<>();
        /** service type -> absolute control URL */
        public final Map<String, String> controlUrls = new LinkedHashMap<>();

        DeviceEntry(String location, String server, String usn) {
            this.location = location;
            this.server = server;
            this.usn = usn;
        }

        @Override
        public String toString() {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("location", location);
            m.put("server", server);
            m.put("usn", usn);
            m.put("types", types);
            return new JSONObject(m).toString();
        }
    }

    private static final Pattern SERVICE = Pattern.compile("<serviceType>([^<]+)</serviceType>.*?<controlURL>([^<]*)</controlURL>", Pattern.DOTALL);
    private static final Pattern DEVICE = Pattern.compile("<deviceType>([^<]+)</deviceType>");
    private final Collection<String> targets;
    private final int scanMillis, fetchMillis;
    private final String userAgent;
    private final GarnoLixCallback callback;
    private final Set<String> hosts = new HashSet<>();

    public UpnpModels(Context context, Collection<String> targets, int scanMillis, int fetchMillis, String userAgent, GarnoLixCallback callback) {
        this.targets = targets.isEmpty() ? java.util.Collections.singleton("ssdp:all") : targets;
        this.scanMillis = scanMillis;
        this.fetchMillis = fetchMillis;
        this.userAgent = userAgent;
        this.callback = callback;
    }

    public void addHost(String host) {
        hosts.add(host);
    }

    public void start() {
        new SafeThread() {
            @Override
            public void run() {
                callback.onResponse(discover());
            }
        }.start();
    }

    private List<DeviceEntry> discover() {
        Map<String, DeviceEntry> found = new LinkedHashMap<>();
        try (DatagramSocket socket = new DatagramSocket()) {
            int port = Integer.parseInt(System.getProperty("ssdp.port", "1900"));
            List<InetAddress> to = new ArrayList<>();
            to.add(InetAddress.getByName(System.getProperty("ssdp.host", "239.255.255.250")));
            for (String h : hosts) to.add(InetAddress.getByName(h));
            for (String st : targets) {
                byte[] search = ("M-SEARCH * HTTP/1.1\r\nHOST: 239.255.255.250:1900\r\nMAN: \"ssdp:discover\"\r\nMX: 2\r\nST: " + st
                        + "\r\n" + (userAgent == null ? "" : "USER-AGENT: " + userAgent + "\r\n") + "\r\n").getBytes(StandardCharsets.UTF_8);
                for (InetAddress a : to) socket.send(new DatagramPacket(search, search.length, a, port));
            }
            long end = System.currentTimeMillis() + scanMillis;
            byte[] buf = new byte[4096];
            while (System.currentTimeMillis() < end) {
                socket.setSoTimeout((int) Math.max(1, end - System.currentTimeMillis()));
                DatagramPacket p = new DatagramPacket(buf, buf.length);
                try {
                    socket.receive(p);
                } catch (SocketTimeoutException e) {
                    break;
                }
                Map<String, String> h = headers(new String(p.getData(), 0, p.getLength(), StandardCharsets.UTF_8));
                String location = h.get("location");
                if (location != null && !found.containsKey(location)) found.put(location, new DeviceEntry(location, h.get("server"), h.get("usn")));
            }
        } catch (Exception e) {
            Logger.logInfo("UpnpModels", "SSDP: " + e);
        }
        for (DeviceEntry d : found.values()) describe(d);
        return new ArrayList<>(found.values());
    }

    private static Map<String, String> headers(String message) {
        Map<String, String> h = new LinkedHashMap<>();
        for (String line : message.split("\r\n")) {
            int colon = line.indexOf(':');
            if (colon > 0) h.put(line.substring(0, colon).trim().toLowerCase(), line.substring(colon + 1).trim());
        }
        return h;
    }

    private void describe(DeviceEntry d) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(d.location).openConnection();
            c.setConnectTimeout(fetchMillis);
            c.setReadTimeout(fetchMillis);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = c.getInputStream()) {
                byte[] b = new byte[4096];
                for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
            }
            String xml = out.toString("UTF-8");
            for (Matcher m = DEVICE.matcher(xml); m.find(); ) d.types.add(m.group(1).trim());
            for (Matcher m = SERVICE.matcher(xml); m.find(); ) {
                d.types.add(m.group(1).trim());
                d.controlUrls.put(m.group(1).trim(), new URL(new URL(d.location), m.group(2).trim()).toString());
            }
        } catch (Exception e) {
            Logger.logInfo("UpnpModels", d.location + " " + e);
        }
    }
}
