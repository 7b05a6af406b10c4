/*
 * Stand-in for the network-diagnostics SDK's RouterHttpCheckTask (not served): whether the
 * gateway answers on its web port (see IdentifyTask).
 */
package com.garnolix.androidsdk.dependencies;

import android.content.Context;

public class RouterHttpCheckTask extends IdentifyTask {
    public RouterHttpCheckTask(Context context, AnalysisManager manager, String gateway) {
        super(context, manager, gateway, 80);
        taskName = "RouterHTTPCheckTask";
    }
}
