/*
 * Stand-in for the network-diagnostics SDK's UdpSessionTimeoutCheckTask (not served): how long
 * the network keeps an idle UDP mapping. The backend opens a UDP echo port; one socket then waits
 * ever longer (first interval, then growing by the second interval, up to the maximum) between
 * echoes, and the longest wait after which the echo still came back is reported.
 */
package com.garnolix.androidsdk.dependencies;

import android.content.Context;

import com.garnolix.androidsdk.GarnoLixCallback;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.List;

public class UdpSessionTimeoutCheckTask extends BaseTask2 {
    private final NetworkScanConfig config;

    public UdpSessionTimeoutCheckTask(Context context, AnalysisManager manager, NetworkScanConfig config) {
        super(context, manager, "UDPSessionTimeoutCheckTask");
        this.config = config;
    }

    @Override
    public void start() {
        final int port = config.getUdpPortsToCheck().isEmpty() ? 0 : config.getUdpPortsToCheck().iterator().next();
        getManager().openUdpPort(port, new GarnoLixCallback<List>() {
            @Override
            public void onResponse(final List opened) {
                if (opened.size() < 2 || opened.get(0) != null) {
                    finish(false);
                    return;
                }
                new SafeThread() {
                    @Override
                    public void run() {
                        long longest = -1;
                        int failures = 0;
                        try (DatagramSocket socket = new DatagramSocket()) {
                            InetAddress host = InetAddress.getByName((String) opened.get(1));
                            socket.setSoTimeout(3000);
                            for (long wait = 0; wait <= config.getUdpSessionTimeoutMaxTimeoutMillis() && !isStopped()
                                    && failures < config.getUdpSessionTimeoutEarlyTerminationCount();
                                 wait = wait == 0 ? config.getUdpSessionTimeoutFirstInterval() : wait + config.getUdpSessionTimeoutSecondInterval()) {
                                Thread.sleep(wait);
                                byte[] ping = ("session " + wait).getBytes();
                                socket.send(new DatagramPacket(ping, ping.length, host, port));
                                try {
                                    socket.receive(new DatagramPacket(new byte[512], 512));
                                    longest = wait;
                                } catch (java.net.SocketTimeoutException e) {
                                    failures++;
                                }
                            }
                        } catch (Exception e) {
                            Logger.logInfo("UDPSessionTimeoutCheckTask", String.valueOf(e));
                        }
                        if (!isStopped()) getManager().report("udp-session-timeout", "port", port, "longestMillis", longest);
                        finish(longest >= 0);
                    }
                }.start();
            }
        });
    }
}
