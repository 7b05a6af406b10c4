/*
 * Runs a live-view connection, turning named server messages into calls on a
 * GarnoLixLiveViewHandler and sending state and room requests back. connect reports success or
 * failure to the handler, and connectToServer registers one message handler per message name and
 * starts a ping watchdog. The close listener stops that watchdog and tells the handler. Every path
 * calls the handler without a null check, so setHandler must run before connect. The watchdog
 * reads lastPingTime from its Timer thread while the ping handler writes it.
 */
package com.garnolix.androidsdk.dependencies;

import android.content.Context;
import android.os.SystemClock;

import com.garnolix.androidsdk.GarnoLixCallback;
import com.garnolix.androidsdk.GarnoLixLiveViewHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

public class LiveViewClient extends BaseConnectionClient {
    public GarnoLixLiveViewHandler handler;
    /**
     * Registered in the constructor; cancels the watchdog so it stops firing after the connection
     * closes, then notifies the handler.
     */
    public final DisconnectListener connectionListener = new DisconnectListener() {
        @Override
        public void onClosed() {
            if (pingTimer != null) {
                pingTimer.cancel();
                pingTimer = null;
            }

           handler.onDisconnected();
        }
    };

    /**
     * Starts at Long.MAX_VALUE so that now - lastPingTime is negative and the watchdog cannot time
     * out before the first ping arrives.
     */
    public volatile long lastPingTime = Long.MAX_VALUE;

    public Timer pingTimer = null;

    public LiveViewClient(Context context, ClientConfig config, HttpApi httpApi, String apiKey, UUID clientId) {
        super(context, config, httpApi, apiKey, clientId, "LiveViewClient");
        addListener(connectionListener);
    }

    @Override
    public void connect(GarnoLixCallback<Boolean> callback) {
        super.connect(new GarnoLixCallback<Boolean>() {
            private void handleResult(Boolean connectionAttempt) {
                // A true result reports onConnected; false reports onConnectFailed.
                if (connectionAttempt) {
                    handler.onConnected();
                } else {
                    handler.onConnectFailed();
                }
            }
            @Override
            public void onResponse(Boolean response) {
                handleResult(response);
            }
        });
    }

    @Override
    public void connectToServer(ServerInfo info) {
        super.connectToServer(info);

        session.messageRouter.addHandler("live-view-room-token", new MessageRouter.MessageHandler() {
            @Override
            public void handle(List<Object> args, GarnoLixCallback<Object> reply) {
                // Both arguments are cast unchecked, so the message must carry two strings in this
                // order.
                String token = (String)args.get(0);
                String appToken = (String)args.get(1);
                handler.onTokenReceived(token, appToken);
            }
        });

        session.messageRouter.addHandler("live-view-load-image", new MessageRouter.MessageHandler() {
            @Override
            public void handle(List<Object> args, GarnoLixCallback<Object> reply) {
                String url = (String)args.get(0);
                // The received value is appended unchanged to the fixed API base, so it must bring
                // its own leading slash.
                handler.onOpenPhoto("https://global.example/api" + url);
            }
        });

        session.messageRouter.addHandler("live-view-close-photo", new MessageRouter.MessageHandler() {
            @Override
            public void handle(List<Object> args, GarnoLixCallback<Object> reply) {
                handler.onClosePhoto();
            }
        });

        session.messageRouter.addHandler("live-view-end-session", new MessageRouter.MessageHandler() {
            @Override
            public void handle(List<Object> args, GarnoLixCallback<Object> reply) {
                // Ending the session closes this client's connection rather than calling the
                // handler directly.
                disconnect();
            }
        });

        session.messageRouter.addHandler("live-view-toggle-flash", new MessageRouter.MessageHandler() {
            @Override
            public void handle(List<Object> args, GarnoLixCallback<Object> reply) {
                handler.onToggleFlash();
            }
        });

        session.messageRouter.addHandler("live-view-snapshot-clicked", new MessageRouter.MessageHandler() {
            @Override
            public void handle(List<Object> args, GarnoLixCallback<Object> reply) {
                handler.onSnapshotTaken();
            }
        });

        session.messageRouter.addHandler("ping", new MessageRouter.MessageHandler() {
            @Override
            public void handle(List<Object> args, GarnoLixCallback<Object> reply) {
                // Records arrival on the same uptime clock the watchdog uses, then answers with an
                // argument-less pong.
                lastPingTime = SystemClock.uptimeMillis();
                session.messageRouter.send("pong", new ArrayList<Object>());
            }
        });

        // Cancels a timer left from an earlier connection so two watchdogs never run at once.
        if (pingTimer != null) {
            pingTimer.cancel();
            pingTimer = null;
        }

        // Disconnect when no ping has arrived for more than 20 seconds
        lastPingTime = Long.MAX_VALUE;
        // Checks every 5000 ms, starting immediately; with the last ping at uptime 10000 and a
        // check at 35000, 25000 > 20000 and it disconnects, so a lost ping is caught 20 to 25
        // seconds after it.
        pingTimer = new Timer();
        pingTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                long now = SystemClock.uptimeMillis();
                if(now - lastPingTime > 20000) {
                    disconnect();
                }
            }
        }, 0, 5000);
    }

    /**
     * Dropped silently while disconnected; otherwise sends the single state string.
     */
    public void sendState(String state) {
        if (!isConnected()) {
            return;
        }
        List<Object> args = new ArrayList<>();
        args.add(state);
        session.messageRouter.send("live-view-client-state", args);
    }


    /**
     * Sends an argument-less room request, skipped while disconnected.
     */
    public void initializeRoom() {
        if (!isConnected()) {
            return;
        }
        List<Object> args = new ArrayList<>();
        session.messageRouter.send("live-view-initialize-room", args);
    }


    public void setHandler(GarnoLixLiveViewHandler handler) {
        this.handler = handler;
    }

}
