/*
 * Stand-in for the network-diagnostics SDK's ConnectivityCheckTask (not served): fetches each
 * connectivity-check URL of the config (ConnectivityChecker) and reports which answered as expected.
 */
package com.garnolix.androidsdk.dependencies;

import android.content.Context;

import com.garnolix.androidsdk.GarnoLixCallback;

import java.util.ArrayList;
import java.util.List;

public class ConnectivityCheckTask extends BaseTask2 {
    private final NetworkScanConfig config;

    public ConnectivityCheckTask(Context context, AnalysisManager manager, NetworkScanConfig config) {
        super(context, manager, "ConnectivityCheckTask");
        this.config = config;
    }

    @Override
    public void start() {
        new ConnectivityChecker(getContext(), config.getConnectivityChecks(), config.getConnectivityCheckTimeoutMillis(), config.getConnectivityCheckRetries(),
                new GarnoLixCallback<List>() {
                    @Override
                    public void onResponse(List results) {
                        List<Object> json = new ArrayList<>();
                        for (Object r : results) json.add(((ConnectivityChecker.UrlResult) r).toJson());
                        if (!isStopped()) getManager().report("connectivity-check", "results", json);
                        finish(!isCancelled());
                    }
                }).start();
    }
}
