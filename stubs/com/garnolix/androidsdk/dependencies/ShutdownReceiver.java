/*
 * Stand-in for the network-diagnostics SDK's ShutdownReceiver (not served): notes a device
 * shutdown during an analysis in the SDK's log.
 */
package com.garnolix.androidsdk.dependencies;

import android.content.Context;
import android.content.Intent;

public class ShutdownReceiver extends SafeBroadcastReceiver {
    @Override
    public void handleReceive(Context context, Intent intent) {
        Logger.logInfo("GarnoLixApi", "device shutting down", intent.getAction());
    }
}
