/*
 * Stand-in for the network-diagnostics SDK's ArpScanner (not served): sweeps the /24 around the
 * given address (so the neighbours answer and enter the ARP cache), then reads this machine's ARP
 * table (/proc/net/arp); the callback gets address -> MAC for complete entries. The sweep stops
 * at maxRuntimeMillis.
 */
package com.garnolix.androidsdk.dependencies;

import com.garnolix.androidsdk.GarnoLixCallback;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.net.InetAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class ArpScanner {
    private final String address;
    private final int pingTimeoutMillis;
    private final int maxRuntimeMillis;
    private final GarnoLixCallback callback;

    public ArpScanner(String address, int pingTimeoutMillis, int maxRuntimeMillis, GarnoLixCallback callback) {
        this.address = address;
        this.pingTimeoutMillis = pingTimeoutMillis;
        this.maxRuntimeMillis = maxRuntimeMillis;
        this.callback = callback;
    }

    public void start() {
        new SafeThread() {
            @Override
            public void run() {
                String net = address.substring(0, address.lastIndexOf('.') + 1);
                ExecutorService pool = Executors.newFixedThreadPool(32);
                for (int i = 1; i < 255; i++) {
                    final String host = net + i;
                    pool.execute(() -> {
                        try {
                            InetAddress.getByName(host).isReachable(pingTimeoutMillis);
                        } catch (IOException e) {
                            // not reachable
                        }
                    });
                }
                pool.shutdown();
                try {
                    pool.awaitTermination(maxRuntimeMillis, TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                    // report what is known
                }
                pool.shutdownNow();
                Map<String, String> table = new HashMap<>();
                try (BufferedReader in = new BufferedReader(new FileReader("/proc/net/arp"))) {
                    in.readLine();
                    for (String line; (line = in.readLine()) != null; ) {
                        String[] f = line.trim().split("\\s+");
                        if (f.length >= 4 && f[0].startsWith(net) && !"00:00:00:00:00:00".equals(f[3])) table.put(f[0], f[3]);
                    }
                } catch (IOException e) {
                    Logger.logInfo("ArpScanner", "no ARP table: " + e);
                }
                callback.onResponse(table);
            }
        }.start();
    }
}
