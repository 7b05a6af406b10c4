/*
 * Stand-in for the network-diagnostics SDK's RemoteControlClient (not served): the session with
 * the support agent's console. It passes the agent's commands to its handler and tells the console
 * what the app does (paused, resumed, photo open, screen opened, features).
 */
package com.garnolix.androidsdk.dependencies;

import android.content.Context;

import com.garnolix.androidsdk.GarnoLixCallback;
import com.garnolix.androidsdk.GarnoLixRemoteControlHandler;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class RemoteControlClient extends BaseConnectionClient {
    private GarnoLixRemoteControlHandler handler;

    public RemoteControlClient(Context context, ClientConfig config, HttpApi httpApi, String apiKey, UUID clientId) {
        super(context, config, httpApi, apiKey, clientId, "RemoteControlClient");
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

    @Override
    public void connectToServer(ServerInfo info) {
        super.connectToServer(info);
        session.messageRouter.addHandler("remote-control-command", (args, reply) -> {
            if (handler != null) handler.onCommand((String) args.get(0), args.subList(1, args.size()));
        });
    }

    public void setHandler(GarnoLixRemoteControlHandler handler) { this.handler = handler; }
    public void startSession() { connect(null); }
    public void stopSession() { disconnect(); }
    public void sendClientPaused() { send("client-paused"); }
    public void sendClientResumed() { send("client-resumed"); }
    public void sendImageOpened() { send("image-opened"); }
    public void sendImageClosed() { send("image-closed"); }
    public void sendClientFeatures(List features) { send("client-features", features.toArray()); }
    public void sendScreenOpened(JSONObject state) { send("screen-opened", state); }

    private void send(String name, Object... args) {
        if (!isConnected()) return;
        List<Object> list = new ArrayList<>();
        for (Object a : args) list.add(a);
        session.messageRouter.send(name, list);
    }
}
