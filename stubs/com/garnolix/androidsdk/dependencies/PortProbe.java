/*
 * Stand-in for the network-diagnostics SDK's PortProbe (not served): sends a datagram to the UDP
 * port the backend opened and waits for its echo; the listener hears whether it came back.
 */
package com.garnolix.androidsdk.dependencies;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class PortProbe {
    public interface PortProbeListener {
        void onProbeResult(boolean reachable);
    }

    public PortProbe(final String host, final int port, final int localPort, final PortProbeListener listener) {
        new SafeThread() {
            @Override
            public void run() {
                boolean reachable = false;
                try (DatagramSocket socket = new DatagramSocket(localPort)) {
                    socket.setSoTimeout(3000);
                    byte[] token = UUID.randomUUID().toString().getBytes(StandardCharsets.UTF_8);
                    socket.send(new DatagramPacket(token, token.length, InetAddress.getByName(host), port));
                    DatagramPacket answer = new DatagramPacket(new byte[512], 512);
                    socket.receive(answer);
                    reachable = new String(answer.getData(), 0, answer.getLength(), StandardCharsets.UTF_8).contains(new String(token, StandardCharsets.UTF_8));
                } catch (Exception e) {
                    Logger.logInfo("PortProbe", host + ":" + port + " " + e);
                }
                listener.onProbeResult(reachable);
            }
        }.start();
    }
}
