package com.garnolix.androidsdk.dependencies;

import com.garnolix.androidsdk.GarnoLixCallback;

import java.util.List;

/**
 * The init reply's arguments are not inspected; any reply counts as success.
 */
public class InitResponseCallback extends GarnoLixCallback {
    public final ConnectionInitializer initializer;

    public InitResponseCallback(ConnectionInitializer initializer) {
        this.initializer = initializer;
    }

    public void handleResponse(List<Object> args) {

        // Runs under the client's lock so connect() sees server, state and the cleared queue
        // change together. Every queued callback gets true.
        synchronized (initializer.client) {
            BaseConnectionClient.setServer(initializer.client, initializer.server);
            BaseConnectionClient.setState(initializer.client, BaseConnectionClient.ConnectionState.CONNECTED);
            for(GarnoLixCallback<Boolean> pendingCallback : BaseConnectionClient.getPendingCallbacks(initializer.client)) {
                pendingCallback.onResponse(true);
            }
            BaseConnectionClient.setPendingCallbacks(initializer.client, null);
        }


    }

    @Override
    public void onResponse(Object response) {
        handleResponse((List<Object>) response);
    }
}
