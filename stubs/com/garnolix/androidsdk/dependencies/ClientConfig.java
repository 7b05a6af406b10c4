/*
 * Stand-in for the network-diagnostics SDK's ClientConfig (not served): the client id and the
 * per-API-key registration flag, kept in the app's shared preferences.
 */
package com.garnolix.androidsdk.dependencies;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class ClientConfig {
    private final SharedPreferences prefs;

    public ClientConfig(Context context) {
        prefs = context.getSharedPreferences("garnolix", Context.MODE_PRIVATE);
    }

    public synchronized UUID getOrCreateClientId() {
        String id = prefs.getString("clientId", null);
        if (id == null) {
            storeClientId(UUID.randomUUID());
            id = prefs.getString("clientId", null);
        }
        return UUID.fromString(id);
    }

    public void storeClientId(UUID clientId) {
        prefs.edit().putString("clientId", clientId.toString()).apply();
    }

    public boolean isRegistered(String apiKey) {
        return prefs.getBoolean("registered." + apiKey, false);
    }

    public void setRegistered(String apiKey, boolean registered) {
        prefs.edit().putBoolean("registered." + apiKey, registered).apply();
    }
}
