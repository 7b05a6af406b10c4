/*
 * Stand-in for the network-diagnostics SDK's DNS client (not served), over the MiniDNS library: the name server a query goes to and how long it
 * waits for it.
 */
package com.garnolix.androidsdk.dependencies;

import android.content.Context;

import java.net.InetAddress;

public class DnsAddressQuery {
    public final String server;
    InetAddress address;
    int timeoutMillis = 5000;

    public DnsAddressQuery(String server, Context context) {
        this.server = server;
    }

    public void setAddress(InetAddress address) { this.address = address; }
    public void setServer(InetAddress address) { this.address = address; }
    public void setTimeout(int seconds, int millis) { timeoutMillis = seconds * 1000 + millis; }
}
