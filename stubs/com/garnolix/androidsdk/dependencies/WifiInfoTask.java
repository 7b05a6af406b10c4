/*
 * Stand-in for the network-diagnostics SDK's WifiInfoTask (not served): the gateway's HNAP
 * device information page (/HNAP1/), see IdentifyTask.
 */
package com.garnolix.androidsdk.dependencies;

import android.content.Context;

public class WifiInfoTask extends IdentifyTask {
    public WifiInfoTask(Context context, AnalysisManager manager, NetworkScanConfig config, String gateway) {
        super(context, manager, gateway, 80);
        taskName = "HNAPInformationTask";
        path = "/HNAP1/";
    }
}
