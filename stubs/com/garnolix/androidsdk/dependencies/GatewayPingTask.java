/*
 * Stand-in for the network-diagnostics SDK's GatewayPingTask (not served): pings the gateway ten
 * times and reports how many answered and their average time.
 */
package com.garnolix.androidsdk.dependencies;

import android.content.Context;

import java.net.InetAddress;

public class GatewayPingTask extends BaseTask2 {
    private final String gateway, address;

    public GatewayPingTask(Context context, AnalysisManager manager, String gateway, String address) {
        super(context, manager, "GatewayPingTask");
        this.gateway = gateway;
        this.address = address;
    }

    @Override
    public void start() {
        new SafeThread() {
            @Override
            public void run() {
                int answered = 0;
                long total = 0;
                for (int i = 0; i < 10 && !isStopped(); i++) {
                    long t = System.currentTimeMillis();
                    try {
                        if (InetAddress.getByName(gateway).isReachable(1000)) {
                            answered++;
                            total += System.currentTimeMillis() - t;
                        }
                    } catch (Exception e) {
                        break;
                    }
                }
                if (!isStopped()) getManager().report("gateway-ping", "gateway", gateway, "address", address, "sent", 10, "answered", answered,
                        "averageMillis", answered == 0 ? -1 : total / answered);
                finish(true);
            }
        }.start();
    }
}
