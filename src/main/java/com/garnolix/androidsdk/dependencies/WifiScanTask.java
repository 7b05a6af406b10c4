/*
 * Collects Wi-Fi information over a fixed window. A receiver is registered for scan-result
 * broadcasts, and a scan is triggered after a configured delay. When the timeout elapses, the
 * receiver is unregistered and a WifiSnapshot is built from the DHCP info, the current connection
 * and every collected scan result. BSSIDs are optionally masked before the snapshot goes to the
 * manager's onWifiInformation. The receiver and the timeout task share the scanResults map.
 */
package com.garnolix.androidsdk.dependencies;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class WifiScanTask extends BaseTask2 {
    public final NetworkScanConfig settings;
    public WifiManager wifiManager;
    /**
     * Keyed by BSSID, so repeated broadcasts replace earlier entries for the same access point
     * rather than adding duplicates.
     */
    public final Map scanResults = new HashMap();
    public BroadcastReceiver scanReceiver = new SafeBroadcastReceiver() {
        @Override
        public void handleReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(action.equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {
                try {
                    // Exceptions from reading scan results are swallowed, and the map keeps
                    // whatever it already holds.
                    for(ScanResult result : wifiManager.getScanResults()) {
                        scanResults.put(result.BSSID, result);
                    }
                } catch(Exception e) {

                }
            }
        }
    };

    public WifiScanTask(Context context, NetworkScanConfig settings, AnalysisManager client) {
        super(context, client, "WifiInformationTask");
        this.settings = settings;
    }

    @Override
    public void start() {
        if(isCancelled()) {
            return;
        }

        wifiManager = (WifiManager)getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        // Registration failures are ignored, and the timeout task still reports whatever was
        // collected, possibly nothing.
        try {
            if (Build.VERSION.SDK_INT >= 26) {
                getContext().registerReceiver(scanReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION), Context.RECEIVER_EXPORTED);
            } else {
                getContext().registerReceiver(scanReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
            }
        } catch(Exception e) {

        }
        // Unregisters before building WifiSnapshot so no further broadcasts add results after the
        // window closes. This runs even when the task was cancelled.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                timer.cancel();
                try {
                    getContext().unregisterReceiver(scanReceiver);
                } catch(Exception e) {

                }

                if(isCancelled()) {
                    return;
                }

                if(shouldStop()) {
                    finish(false);
                    return;
                }

                // Uses only the results that arrived before the receiver was unregistered above.
                WifiSnapshot targetInfo = new WifiSnapshot(wifiManager.getDhcpInfo(), wifiManager.getConnectionInfo(), scanResults.values());

                // Keep only the first three octets of the connected network's BSSID and drop all others
                if(settings.isStripPii()) {
                    if(targetInfo.getConnection() != null) {
                        for (WifiSnapshot.WifiNetwork2 network : (List<WifiSnapshot.WifiNetwork2>) targetInfo.getNetworks()) {
                            if (network.bssid != null && network.bssid.equals(targetInfo.getConnection().bssid)) {
                                // For example "aa:bb:cc:dd:ee:ff" becomes "aa:bb:cc:00:00:00";
                                // only the entry matching the connected BSSID keeps any part of
                                // it.
                                network.bssid = network.bssid.substring(0, 9) + "00:00:00";
                            } else {
                                network.bssid = null;
                            }
                        }
                    } else {
                        // With no current connection there is nothing to match, so every BSSID is
                        // cleared.
                        for (WifiSnapshot.WifiNetwork2 network : (List<WifiSnapshot.WifiNetwork2>) targetInfo.getNetworks()) {
                            network.bssid = null;
                        }
                    }
                }

                getManager().onWifiInformation(targetInfo);

                finish(true);
            }

        }, settings.getWifiInformationTaskTimeoutMillis());

        final Timer scanTimer = new Timer();
        // Runs on its own timer, separate from the timeout, so results count only if their
        // broadcast arrives before the timeout fires.
        scanTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                scanTimer.cancel();
                try {
                    // If the scan request throws SecurityException, it is ignored, and the
                    // snapshot holds only what other broadcasts delivered.
                    wifiManager.startScan();
                } catch(SecurityException e) {

                }
            }
        }, settings.getWifiInformationTaskScanDelayMillis());
    }
}
