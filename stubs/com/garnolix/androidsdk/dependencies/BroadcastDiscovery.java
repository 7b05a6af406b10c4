/*
 * Stand-in for the network-diagnostics SDK's broadcast discovery (not served): sends one
 * definition's message (base64) as a UDP broadcast every sendIntervalMillis and collects the hosts
 * whose answer contains the expected bytes, until timeoutMillis.
 */
package com.garnolix.androidsdk.dependencies;

import android.util.Base64;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.util.Collection;

public class BroadcastDiscovery {
    public static class DiscoveredDevice {
        public final String host;

        public DiscoveredDevice(String host) {
            this.host = host;
        }

        @Override
        public String toString() {
            return host;
        }
    }

    public static void discover(NetworkScanConfig.BroadcastDiscoveryDefinition d, Collection<DiscoveredDevice> into) {
        byte[] message = Base64.decode(d.base64Message, Base64.DEFAULT);
        String match = new String(Base64.decode(d.base64ResponseMatch, Base64.DEFAULT));
        try (DatagramSocket socket = new DatagramSocket(null)) {
            socket.setReuseAddress(d.reusePort);
            socket.setBroadcast(true);
            socket.bind(new InetSocketAddress(d.sourcePort));
            long end = System.currentTimeMillis() + d.timeoutMillis, nextSend = 0;
            byte[] buf = new byte[2048];
            while (System.currentTimeMillis() < end) {
                if (System.currentTimeMillis() >= nextSend) {
                    socket.send(new DatagramPacket(message, message.length, InetAddress.getByName("255.255.255.255"), d.destinationPort));
                    nextSend = System.currentTimeMillis() + Math.max(100, d.sendIntervalMillis);
                }
                socket.setSoTimeout((int) Math.max(1, Math.min(end, nextSend) - System.currentTimeMillis()));
                DatagramPacket p = new DatagramPacket(buf, buf.length);
                try {
                    socket.receive(p);
                } catch (SocketTimeoutException e) {
                    continue;
                }
                String host = p.getAddress().getHostAddress();
                if (new String(p.getData(), 0, p.getLength()).contains(match)) {
                    synchronized (into) {
                        boolean known = false;
                        for (DiscoveredDevice k : into) known |= k.host.equals(host);
                        if (!known) into.add(new DiscoveredDevice(host));
                    }
                }
            }
        } catch (Exception e) {
            Logger.logInfo("BroadcastDiscovery", String.valueOf(e));
        }
    }
}
