/*
 * Adapts an optional LeoAnalytics object to the Analytics interface. A null or unavailable object
 * is treated as absent, and every query then returns a fixed answer without touching it.
 */
package com.ralbenor.nstream.device.analytics;

import com.ralbenor.leo.LeoAnalytics;
import com.ralbenor.leo.LeoRootObject;
import com.ralbenor.naimproduct.model.Analytics;

/**
 * Implementation of the analytics definition that talks to a Leo Analytics object.
 */
public class AnalyticsModel implements Analytics {
    private LeoAnalytics leoAnalytics = null;

    public AnalyticsModel() {
    }

    public AnalyticsModel(LeoAnalytics leoAnalytics) { this.leoAnalytics = leoAnalytics; }

    @Override
    public boolean isAvailable() { return leoAnalytics != null && leoAnalytics.isAvailable(); }

    @Override
    public void isSet(final LeoRootObject.OnResult<Boolean> handler)
    {
        if (isAvailable()) {
            leoAnalytics.ensureComplete(new LeoRootObject.OnResult<Boolean>() {
                @Override
                public void result(Boolean result, Throwable error) {
                    // Waits for the object to complete, then reports whether an enabled value
                    // exists at all, whether true or false. Only the completion's error is passed
                    // on; its boolean result is ignored.
                    handler.result(leoAnalytics.getEnabled() != null, error);
                }
            });
        } else {
            handler.result(true, null);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (isAvailable()) {
            leoAnalytics.enable(enabled, null);
        }
    }

    @Override
    public boolean getEnabled() { return isAvailable() && leoAnalytics.getEnabled() != null && leoAnalytics.getEnabled(); }

}
