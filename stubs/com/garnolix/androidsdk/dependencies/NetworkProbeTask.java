/*
 * Stand-in for the network-diagnostics SDK's NetworkProbeTask (not served): times TCP connects
 * to each "host:port" of the ping-blaster list, between min and max pings within its time limit.
 */
package com.garnolix.androidsdk.dependencies;

import android.content.Context;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

public class NetworkProbeTask extends BaseTask2 {
    private final NetworkScanConfig config;

    public NetworkProbeTask(Context context, AnalysisManager manager, NetworkScanConfig config) {
        super(context, manager, "PingBlasterTask");
        this.config = config;
    }

    @Override
    public void start() {
        new SafeThread() {
            @Override
            public void run() {
                long end = System.currentTimeMillis() + config.getPingBlasterTaskMaxMillis();
                for (String target : config.getPingBlasterTaskHostnames()) {
                    int colon = target.lastIndexOf(':');
                    String host = colon > 0 ? target.substring(0, colon) : target;
                    int port = colon > 0 ? Integer.parseInt(target.substring(colon + 1)) : 80;
                    List<Long> times = new ArrayList<>();
                    for (int i = 0; i < config.getPingBlasterTaskMaxPings() && !isStopped()
                            && (i < config.getPingBlasterTaskMinPings() || System.currentTimeMillis() < end); i++) {
                        long t = System.currentTimeMillis();
                        try (Socket s = new Socket()) {
                            s.connect(new InetSocketAddress(host, port), config.getPingBlasterTaskTimeoutSeconds() * 1000);
                            times.add(System.currentTimeMillis() - t);
                        } catch (Exception e) {
                            times.add(-1L);
                        }
                        try {
                            Thread.sleep(config.getPingBlasterTaskDelayMillis());
                        } catch (InterruptedException e) {
                            break;
                        }
                    }
                    if (!isStopped()) getManager().report("network-probe", "target", target, "millis", times);
                }
                finish(!isCancelled());
            }
        }.start();
    }
}
