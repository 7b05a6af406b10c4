/* Stand-in for the network-diagnostics SDK's proxy handler (not served): what ProxyClient reports. */
package com.garnolix.androidsdk;

public interface GarnoLixProxyHandler {
    void onConnected();
    void onConnectFailed();
    void onDisconnected();
}
