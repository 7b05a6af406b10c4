/*
 * Runs one resolution of ping target addresses as a task. start builds a DynamicTargetResolver
 * from the scan config's resolver settings and starts it. When the resolver answers, the handler
 * merges the returned strings into resolvedTargets, forwards the resolver's debug lines to the
 * controller if the config's debug string names this task, hands the whole set to callback and
 * finishes the task as successful.
 */
package com.garnolix.androidsdk.dependencies;

import android.content.Context;

import com.garnolix.androidsdk.GarnoLixCallback;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PingTargetResolverTask extends BaseTask2 {

    /**
     * Must be set before the resolver answers, as the result handler calls callback without a null
     * check.
     */
    public void setCallback(GarnoLixCallback callback) {
        this.callback = callback;
    }

    public GarnoLixCallback callback;

    public Set<String> resolvedTargets = new HashSet<>();
    public NetworkScanConfig config;

    public DynamicTargetResolver resolver;

    public PingTargetResolverTask(Context context, AnalysisManager controller, NetworkScanConfig config) {
        super(context, controller, "DynamicPingBlasterTargetResolverTask");
        this.config = config;
    }

    @Override
    public void start() {
        Logger.logInfo("DynamicPingBlasterTargetResolverTask go");

        resolver = new DynamicTargetResolver(getContext(), config.getDynamicPingBlasterTargetResolverConfigs(), new GarnoLixCallback() {
            public void handleResult(List result) {
                // Every element is cast to String, so any other element type throws
                // ClassCastException.
                for (Object ip : result) {
                    resolvedTargets.add((String) ip);
                }

                if (config.getAnalysisDebugString().contains("DynamicPingBlasterTargetResolverTask")) {
                    for (String ip : resolver.getDebugLines()) {
                        getController().reportDebug("DynamicPingBlasterTargetResolverTask", ip);
                    }
                }

                callback.onResponse(resolvedTargets);
                finish(true);
            }

            @Override
            public void onResponse(Object o) {
                handleResult((List) o);
            }
        });

        resolver.start();

    }

}
