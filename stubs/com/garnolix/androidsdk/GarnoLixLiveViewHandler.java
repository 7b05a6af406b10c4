/* Stand-in for the network-diagnostics SDK's live view handler (not served): the events LiveViewClient reports. */
package com.garnolix.androidsdk;

public interface GarnoLixLiveViewHandler {
    void onConnected();
    void onConnectFailed();
    void onDisconnected();
    void onTokenReceived(String token, String appToken);
    void onOpenPhoto(String url);
    void onClosePhoto();
    void onToggleFlash();
    void onSnapshotTaken();
}
