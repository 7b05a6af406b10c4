/*
 * Supplies HttpURLConnections to the HTTP stack it extends. For each URL, openConnection asks
 * findWifiNetwork for a Wi-Fi network that is connected or connecting and opens the URL through
 * that Network. If no such network exists or opening fails, it uses URL.openConnection.
 */
package com.garnolix.androidsdk.dependencies;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Opens HTTP connections over a connected Wi-Fi network when one is available,
 * falling back to the default network otherwise.
 */
public class NetworkUrlOpener extends UrlConnectionStack {
    public ConnectivityManager connectivityManager;
    public Context context;

    public NetworkUrlOpener(Context context) {
        this.context = context;
        connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @Override
    public HttpURLConnection openConnection(URL url) throws IOException {
        HttpURLConnection conn = null;
        try {
            // When findWifiNetwork returns null, this call throws a NullPointerException, which
            // the catch absorbs, leaving conn null so the fallback below runs.
            conn = (HttpURLConnection) findWifiNetwork().openConnection(url);
        } catch (Exception ex) {
            // no wifi network presumably
        }
        if (conn == null) {
            conn = (HttpURLConnection) url.openConnection();
        }
        // Copies the process-wide redirect default onto this connection.
        conn.setInstanceFollowRedirects(HttpURLConnection.getFollowRedirects());

        return conn;
    }

    public final Network findWifiNetwork() {
        // The first matching network in getAllNetworks order is returned.
        for (Network net : connectivityManager.getAllNetworks()) {
            NetworkCapabilities caps = connectivityManager.getNetworkCapabilities(net);
            NetworkInfo netInfo = connectivityManager.getNetworkInfo(net);
            // Capabilities or info can be null for a network that went away between calls, so both
            // are checked before use.
            if (caps != null && netInfo != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) &&
                    netInfo.isConnectedOrConnecting()) {
                return net;
            }
        }
        return null;
    }
}
