package com.garnolix.androidsdk.dependencies;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.garnolix.androidsdk.GarnoLixCallback;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one proxy session and relays traffic between it and the transport. State moves
 * DISCONNECTED, then CONNECTING_SERVER_LIST, then CONNECTING_SESSION, then CONNECTED, and any
 * failure returns it to DISCONNECTED.
 */
public abstract class BaseConnectionClient
        implements ProxyCommandHandler.ProxyListener, ServiceRegistry.Listener
        , ProxySession.SessionListener {


    public final UUID clientId;
    public final String clientType;
    public JSONObject params = new JSONObject();
    public final Context context;
    public final ClientConfig clientConfig;
    public final String apiKey;
    public HttpApi serverListProvider;
    public ServerInfo server;



    public ProxySession session;
    public Set<DisconnectListener> disconnectListeners = new HashSet<>();



    public ConnectionState state = ConnectionState.DISCONNECTED;
    public ServiceRegistry transport;
    /**
     * Created when a fresh connect attempt starts. Calls made while connecting join it, and each
     * queued callback gets a single true or false result.
     */
    public Set<GarnoLixCallback<Boolean>> pendingCallbacks;

    /**
     * These static accessors let the init handshake classes read and update this client. The
     * setters return the value they assign.
     */
    public static Set<GarnoLixCallback<Boolean>> getPendingCallbacks(BaseConnectionClient client) {
        return client.pendingCallbacks;
    }

    public static JSONObject getParams(BaseConnectionClient client) {
        return client.params;
    }

    public static Set<GarnoLixCallback<Boolean>> setPendingCallbacks(BaseConnectionClient client, Set<GarnoLixCallback<Boolean>> pendingCallbacks) {
        client.pendingCallbacks = pendingCallbacks;
        return pendingCallbacks;
    }

    public static ConnectionState setState(BaseConnectionClient client, ConnectionState state) {
        client.state = state;
        return state;
    }

    public static ServerInfo setServer(BaseConnectionClient client, ServerInfo server) {
        client.server = server;
        return server;
    }

    public String getApiKey() {
        return apiKey;
    }

    /**
     * Replaces any existing value for key. A JSON failure is only printed.
     */
    public void putParam(String key, boolean val) {
        try {
            if(this.params.has(key)) {
                this.params.remove(key);
            }
            this.params.put(key, val);


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }



    /**
     * Returns -1 when there is no session.
     */
    public int getLocalPort() {
        return session!=null? session.getQueueSize() : -1;
    }

    public int getRemotePort() {
        return session!=null? session.getCapacity() : -1;
    }

    public void removeListener(DisconnectListener disconnectListener) {
        disconnectListeners.remove(disconnectListener);
    }

    public void addListener(DisconnectListener disconnectListener) {
        disconnectListeners.add(disconnectListener);
    }



    /**
     * Only the state check runs under the lock; the network scan and the server list fetch run
     * outside it. A call while already connected answers true at once, and a call while connecting
     * is queued without starting a second attempt.
     */
    public void connect(final GarnoLixCallback<Boolean> callback) {
        synchronized (this) {
            if (session != null && state == ConnectionState.CONNECTED) {
                callback.onResponse(true);
                return;
            } else if (state == ConnectionState.CONNECTING_SERVER_LIST || state == ConnectionState.CONNECTING_SESSION) {
                pendingCallbacks.add(callback);
                return;
            } else {
                state = ConnectionState.CONNECTING_SERVER_LIST;
                pendingCallbacks = new HashSet<>();
                pendingCallbacks.add(callback);
            }
        }

        WifiSnapshot.scanNetworks(context);

        serverListProvider.fetchServerList(new GarnoLixCallback<List<ServerInfo>>() {
            @Override
            public void onResponse(List<ServerInfo> response) {
                // A null list is a failure. The set is copied first so pendingCallbacks is already
                // null while the callbacks run with false.
                if (response == null) {
                    Logger.logError("Client", "Null server list");

                    synchronized (BaseConnectionClient.this) {
                        Set<GarnoLixCallback<Boolean>> callbacks = pendingCallbacks;
                        state = ConnectionState.DISCONNECTED;
                        pendingCallbacks = null;
                        if(callbacks!=null) {
                            for (GarnoLixCallback<Boolean> pendingCallback : callbacks) {
                                pendingCallback.onResponse(false);
                            }
                        }


                    }


                } else {
                    // Prefer the first secure server, fall back to the first insecure one
                    ServerInfo insecure = null;
                    ServerInfo secure = null;
                    // Ties go by list order: only the first secure and the first insecure entry
                    // are kept.
                    for (ServerInfo server : response) {
                        if (server.secure) {
                            if (secure == null) {
                                secure = server;
                            }
                        } else {
                            if (insecure == null) {
                                insecure = server;
                            }
                        }
                    }
                    if (secure != null) {
                        Logger.logError("GarnoLixApi", "Connecting to secure server", secure.toString());
                        connectToServer(secure);
                    } else if (insecure != null) {
                        Logger.logError("GarnoLixApi", "Connecting to insecure server", insecure.toString());
                        connectToServer(insecure);
                    } else {
                        // An empty list fails every queued callback, the same as a null list.
                        Logger.logError("GarnoLixApi", "No servers...");
                        synchronized (BaseConnectionClient.this) {
                            state = ConnectionState.DISCONNECTED;
                            if(pendingCallbacks!=null) {
                                for (GarnoLixCallback<Boolean> pendingCallback : pendingCallbacks) {
                                    pendingCallback.onResponse(false);
                                }
                                pendingCallbacks = null;
                            }
                        }
                    }

                }

            }
        });
    }

    /**
     * getAll returns a new array on each call, in declaration order.
     */
    public enum ConnectionState {
        DISCONNECTED,
        CONNECTING_SERVER_LIST,
        CONNECTING_SESSION,
        CONNECTED;
        public static ConnectionState[] getAll() {
            return new ConnectionState[]{DISCONNECTED, CONNECTING_SERVER_LIST, CONNECTING_SESSION, CONNECTED};

        }
    }


    public boolean isConnected() {
        return this.state == ConnectionState.CONNECTED;
    }


    /**
     * Builds the params that are later sent as the init argument. appVersion is left out when the
     * package lookup fails.
     */
    public BaseConnectionClient(Context context, ClientConfig clientConfig, HttpApi serverListProvider, String apiKey, UUID clientId, String clientType) {
        this.context = context;
        this.clientConfig = clientConfig;
        this.apiKey = apiKey;
        this.clientId = clientId;
        this.clientType = clientType;
        this.serverListProvider = serverListProvider;
        this.transport = new ServiceRegistry(context);
        // Transport events come back to this client and are forwarded to the session.
        this.transport.setListener(this);
        ErrorReporter errorReporter = ErrorReporter.getInstance();
        errorReporter.setHttpApi(this.serverListProvider);
        errorReporter.setClientId(clientId);


        String appVersion = null;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            appVersion = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        try {

            params.put("apiKey", this.apiKey);
            params.put("clientVersion", "9.7.1");
            params.put("client", this.clientType);
            params.put("appId", this.context.getPackageName());
            params.put("hasTLSProxy", true);
            if(appVersion!=null) {
                params.put("appVersion", appVersion);
            }
            params.put("osVersion", Build.VERSION.RELEASE);

            JSONObject deviceType = new JSONObject();

            deviceType.put("brand", Build.BRAND);
            deviceType.put("manufacturer", Build.MANUFACTURER);
            deviceType.put("product", Build.PRODUCT);
            deviceType.put("model", Build.MODEL);
            params.put("deviceType", deviceType);

        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * Replaces any existing session. The connection finishes only when the server sends
     * "connection-success" and the init reply arrives.
     */
    public void connectToServer(ServerInfo server) {
        synchronized (BaseConnectionClient.this) {


            WifiSnapshot.scanNetworks(context);
            this.state = ConnectionState.CONNECTING_SESSION;
            this.session = new ProxySession(clientId, context);
            this.session.setListener(this);
            this.session.open(server);

            session.dataHandler.register("connection-success", new ConnectionInitializer(this, server));
        }
    }




    @Override
    public void onProxyData(UUID requestId, byte[] data) {
        transport.sendData(requestId, data);

    }

    /**
     * Always clears server. Queued callbacks get false in DISCONNECTED and CONNECTING_SERVER_LIST,
     * and the pending server list request is cancelled. In the session states only the session is
     * closed, and the result comes through onDisconnected.
     */
    public synchronized void disconnect() {
        this.server = null;
        switch(this.state) {
            case DISCONNECTED:
                Set<GarnoLixCallback<Boolean>> callbacks = pendingCallbacks;

                if(callbacks!=null) {
                    for (GarnoLixCallback<Boolean> pendingCallback : callbacks) {
                        pendingCallback.onResponse(false);
                    }
                }

                break;
            case CONNECTING_SERVER_LIST:

                serverListProvider.cancelServerListRequest();
                for (GarnoLixCallback<Boolean> pendingCallback : pendingCallbacks) {
                    pendingCallback.onResponse(false);
                }
                break;
            case CONNECTING_SESSION:
            case CONNECTED:
                session.close();


                break;
        }
    }


    @Override
    public void onOpen(UUID requestId, String host, int port, boolean tcpOnly) {
        transport.startSession(requestId, host, port, tcpOnly);
    }

    @Override
    public void onClose(UUID requestId) {
        transport.cancelSession(requestId);
    }

    /**
     * Reports locally, then sends "proxy-error-log" with the request id, "Android", the message
     * and the full stack trace.
     */
    @Override
    public void onError(UUID requestId, Exception err) {
        ErrorReporter.getInstance().report(err);
        List<Object> args = new ArrayList<>();
        args.add(requestId);
        args.add("Android");
        args.add(err.getMessage());
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        err.printStackTrace(pw);
        args.add(sw.toString());
        session.dataHandler.send("proxy-error-log", args);

    }

    /**
     * Data from the transport is dropped when no session exists.
     */
    @Override
    public void onData(UUID id, byte[] data) {
        if (session != null) {
            session.commandHandler.sendData(id, data);
        }


    }

    @Override
    public void onDone(UUID id) {
        if (session != null) {
            session.commandHandler.sendClose(id);
        }

    }


    /**
     * Fails queued callbacks only if the session never finished init. The listener set is copied
     * so a listener may remove itself inside onClosed.
     */
    @Override
    public void onDisconnected() {
        Logger.logError("Client", "onDisconnected");
        if(this.state == ConnectionState.CONNECTING_SESSION && pendingCallbacks!=null) {
            this.state = ConnectionState.DISCONNECTED;
            for (GarnoLixCallback<Boolean> pendingCallback : pendingCallbacks) {
                pendingCallback.onResponse(false);
            }
            pendingCallbacks = null;
        }
        this.state = ConnectionState.DISCONNECTED;
        this.server = null;
        for(DisconnectListener listener : new HashSet<DisconnectListener>(disconnectListeners)) {
            listener.onClosed();
        }
    }


    public interface DisconnectListener {
        void onClosed();
    }
}
