/* Stand-in for the network-diagnostics SDK's remote control handler (not served): what RemoteControlClient reports, and the commands the support agent sends. */
package com.garnolix.androidsdk;

import java.util.List;

public interface GarnoLixRemoteControlHandler {
    void onConnected();
    void onConnectFailed();
    void onDisconnected();
    void onCommand(String command, List<Object> args);
}
