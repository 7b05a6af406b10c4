/*
 * Stand-in for the network-diagnostics SDK's DynamicTargetResolver (not served): resolves the
 * host names the config lists for the ping blaster to addresses, on a background thread; the
 * callback gets the address list, getDebugLines tells what each name gave.
 */
package com.garnolix.androidsdk.dependencies;

import android.content.Context;

import com.garnolix.androidsdk.GarnoLixCallback;

import org.json.JSONObject;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

public class DynamicTargetResolver {
    /** One entry of dynamicPingBlasterTargetResolverConfigList: the host name to resolve. */
    public static class DynamicResolverConfig {
        public final String hostname;

        public DynamicResolverConfig(String hostname) {
            this.hostname = hostname;
        }

        public static DynamicResolverConfig parse(JSONObject config) {
            String hostname = config.optString("hostname", "");
            return hostname.isEmpty() ? null : new DynamicResolverConfig(hostname);
        }
    }

    private final List<DynamicResolverConfig> configs;
    private final GarnoLixCallback callback;
    private final List<String> debugLines = new ArrayList<>();

    public DynamicTargetResolver(Context context, List<DynamicResolverConfig> configs, GarnoLixCallback callback) {
        this.configs = configs;
        this.callback = callback;
    }

    public List<String> getDebugLines() {
        return debugLines;
    }

    public void start() {
        new SafeThread() {
            @Override
            public void run() {
                List<String> addresses = new ArrayList<>();
                for (DynamicResolverConfig config : configs) {
                    try {
                        for (InetAddress a : InetAddress.getAllByName(config.hostname)) {
                            addresses.add(a.getHostAddress());
                            debugLines.add(config.hostname + " " + a.getHostAddress());
                        }
                    } catch (UnknownHostException e) {
                        debugLines.add(config.hostname + " unresolved");
                    }
                }
                callback.onResponse(addresses);
            }
        }.start();
    }
}
