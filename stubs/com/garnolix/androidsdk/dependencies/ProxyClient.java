/*
 * Stand-in for the network-diagnostics SDK's ProxyClient (not served): the session through which
 * the support server reaches this network (the proxy commands of BaseConnectionClient); it tells
 * its handler when it connects or drops.
 */
package com.garnolix.androidsdk.dependencies;

import android.content.Context;

import com.garnolix.androidsdk.GarnoLixCallback;
import com.garnolix.androidsdk.GarnoLixProxyHandler;

import java.util.UUID;

public class ProxyClient extends BaseConnectionClient {
    private GarnoLixProxyHandler handler;

    public ProxyClient(Context context, ClientConfig config, HttpApi httpApi, String apiKey, UUID clientId) {
        super(context, config, httpApi, apiKey, clientId, "ProxyClient");
        addListener(() -> { if (handler != null) handler.onDisconnected(); });
    }

    @Override
    public void connect(GarnoLixCallback<Boolean> callback) {
        super.connect(new GarnoLixCallback<Boolean>() {
            @Override
            public void onResponse(Boolean connected) {
                if (handler != null) {
                    if (connected) handler.onConnected();
                    else handler.onConnectFailed();
                }
            }
        });
    }

    public void setProxyHandler(GarnoLixProxyHandler handler) {
        this.handler = handler;
    }
}
