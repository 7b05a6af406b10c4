/*
 * Checks a list of URLs in parallel and reports, through one callback, whether each response body
 * contained its expected text. The constructor queues each check, and start drains the queue
 * through queryNextUrl, which adds a request and raises pending. Every response or error records a
 * UrlResult and lowers pending, and the call that brings it to zero posts the whole result list
 * through the callback's handler. With no URLs, start posts an empty list at once.
 */
package com.garnolix.androidsdk.dependencies;

import android.content.Context;
import android.os.Handler;

import com.garnolix.androidsdk.GarnoLixCallback;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import org.json.JSONException;
import org.json.JSONObject;

public class ConnectivityChecker {

    public final RequestQueue2 requestQueue;
    public GarnoLixCallback callback;
    public final List results = new ArrayList();
    public volatile int pending = 0;
    public final Queue pendingUrls = new LinkedList();
    public final Handler handler;
    public final int timeoutMs;
    public final int retries;

    /**
     * Clearing callback after posting makes any later call a no-op, so results are posted at most
     * once.
     */
    public final synchronized void deliverResults() {
        if (callback != null) {
            callback.postResponse(handler, results);
            callback = null;
        }
    }

    public final synchronized void queryNextUrl() {
        Logger.logDebug("ConnectivityCheck", "queryNextURL()");

        if (pendingUrls.size() == 0) return;

        final NetworkScanConfig.ConnectivityCheck check = (NetworkScanConfig.ConnectivityCheck) pendingUrls.remove();

        Request2 connectivityRequest = new StringRequest2(0, check.url,
                new Listeners.Listener() {
                    @Override
                    public void onResponse(Object o) {
                        String response = (String) o;
                        Logger.logInfo("ServerConnectivityCheck", "Hit for: " + check.url);
                        synchronized (ConnectivityChecker.this) {
                            try {
                                // A check succeeds only if the body contains successMatch; any
                                // exception, such as a null body, records a failure instead.
                                UrlResult urlResult = new UrlResult(check.location, response.contains(check.successMatch));
                                results.add(urlResult);
                            } catch (Exception e) {
                                UrlResult urlResult = new UrlResult(check.location, false);
                                results.add(urlResult);
                            }
                            pending--;
                            if (pending == 0) ConnectivityChecker.this.deliverResults();
                        }
                    }
                }, new Listeners.ErrorListener() {
            @Override
            public void onErrorResponse(SdkException error) {
                Logger.logInfo("ConnectivityCheck", "Timeout on: " + check.url);
                synchronized (ConnectivityChecker.this) {
                    try {
                        // Error responses are matched too: the body carried in the error is
                        // decoded with the platform default charset, so a matching error page
                        // still counts as a success. A missing errorInfo or data records a
                        // failure.
                        String response = new String(error.errorInfo.data);
                        UrlResult urlResult = new UrlResult(check.location, response.contains(check.successMatch));
                        results.add(urlResult);
                    } catch (Exception e) {
                        UrlResult urlResult = new UrlResult(check.location, false);
                        results.add(urlResult);
                    }
                    pending--;
                    if (pending == 0) ConnectivityChecker.this.deliverResults();
                }
            }
        });

        connectivityRequest.setRetryPolicy(new RetryPolicy3(timeoutMs, retries, 1.0F));
        requestQueue.add(connectivityRequest);
        // The callbacks need the same lock that start holds while it queues, so they cannot lower
        // pending to zero before every check has been added.
        pending++;
    }

    public synchronized void start() {
        Logger.logDebug("ConnectivityCheck", "start()");
        // An empty queue skips straight to deliverResults with an empty result list.
        if (pendingUrls.size() > 0) while (pendingUrls.size() > 0) queryNextUrl();
        else deliverResults();
    }

    /**
     * Each element of urls must be a NetworkScanConfig.ConnectivityCheck, or the cast throws
     * ClassCastException.
     */
    public ConnectivityChecker(Context context, List urls, int timeoutMs, int retries, GarnoLixCallback callback) {
        this.requestQueue = RequestQueueFactory.newRequestQueue(context, new NetworkUrlOpener(context));
        this.timeoutMs = timeoutMs;
        this.retries = retries;
        this.handler = GarnoLixCallback.getHandler();
        this.callback = callback;
        for (Object entry : urls) {
            NetworkScanConfig.ConnectivityCheck check = (NetworkScanConfig.ConnectivityCheck) entry;
            pendingUrls.add(check);
        }
    }

    public class UrlResult {
        public final String location;
        public final boolean success;

        public UrlResult(String location, boolean success) {
            this.location = location;
            this.success = success;
        }

        public JSONObject toJson() {
            JSONObject json = new JSONObject();
            try {
                json.put("location", location);
                json.put("success", success);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return json;
        }
    }
}
