/*
 * Finds HTTP-reachable devices by requesting a configured URL on each candidate address and
 * matching the response body against a configured regex. buildUrls fills pendingUrls, either from
 * presetAddresses or from every last-octet value 1 to 255 under baseAddress. probeNext then drains
 * that list recursively, queuing one request per address and counting them in pendingRequests.
 * Each success or error decrements the counter under the instance lock, and results are posted
 * when it reaches zero. The exception is when an error ends a round that found no devices and done
 * is still false: then a second full round starts. postResults delivers the device list at most
 * once.
 */
package com.garnolix.androidsdk.dependencies;

import android.content.Context;
import android.os.Handler;

import com.garnolix.androidsdk.GarnoLixCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Pattern;

public class HttpDeviceDiscovery {
    public final NetworkScanConfig settings;
    public final Handler handler;
    public final RequestQueue2 requestQueue;
    /**
     * Counts requests queued but not yet answered, and it is changed only while holding the
     * instance lock.
     */
    public int pendingRequests;
    public GarnoLixCallback callback;
    /**
     * Set when the second round starts, so a second round with no devices posts its empty result
     * instead of scanning again.
     */
    public boolean done;
    public List pendingUrls;
    public List devices;
    public final int rangeStart = 1;
    public final int rangeEnd = 255;
    public String baseAddress;
    public Set presetAddresses;

    public HttpDeviceDiscovery(Context context, NetworkScanConfig settings, String baseAddress, Set presetAddresses, GarnoLixCallback callback) {
        this.settings = settings;
        this.callback = callback;
        this.handler = GarnoLixCallback.getHandler();
        this.requestQueue = RequestQueueFactory.newRequestQueue(context, new NetworkUrlOpener(context));
        this.pendingRequests = 0;
        this.baseAddress = baseAddress;
        this.done = false;
        this.pendingUrls = new ArrayList();
        this.devices = new ArrayList();
        this.presetAddresses = presetAddresses;
    }


    public final void buildUrls() {
        if (presetAddresses != null && presetAddresses.size() > 0) {
            // Clearing prevents duplicates when a second round refills the list.
            pendingUrls.clear();
            pendingUrls.addAll(presetAddresses);
        } else {
            int endPointStart = this.baseAddress.lastIndexOf('.');
            String netAddress = this.baseAddress.substring(0, endPointStart);
            for (int i = rangeStart; i <= rangeEnd; i++) {
                String addr = String.format(Locale.US, "%1$s.%2$d", netAddress, i);
                if (!addr.equalsIgnoreCase(this.baseAddress)) {
                    pendingUrls.add(addr);
                }
            }
        }

    }

    public final void probeNext() {
        synchronized (this) {
            if (pendingUrls.size() == 0) {
                // every address has been queued
                return;
            }

            String address = (String) pendingUrls.get(0);
            final String url = String.format("%1$s%2$s%3$s", settings.getHttpDeviceDiscoveryPrefix(),
                    address, settings.getHttpDeviceDiscoveryPath());

            pendingUrls.remove(0);

            StringRequest2 req = new StringRequest2(0, url, new Listeners.Listener() {
                @Override
                public void onResponse(Object response) {
                    handleResponse((String)response);
                }

                private void handleResponse(String response) {
                    Logger.logInfo("HTTPDeviceDiscovery", "Hit for: " + url);
                    synchronized (HttpDeviceDiscovery.this) {
                        Logger.logVerbose("HTTPDeviceDiscovery", "response", response);
                        // The regex is compiled for each response, and find accepts a match
                        // anywhere in the body.
                        if (Pattern.compile(settings.getHttpDeviceDiscoveryRegex()).matcher(response).find()) {
                            Logger.logInfo("HTTPDeviceDiscovery", "Match for: " + url);
                            devices.add(new DiscoveredDevice(address));
                        }
                        // A success that ends the round posts right away, even if nothing matched;
                        // only the error path starts a rescan.
                        pendingRequests--;
                        if (pendingRequests == 0) {
                            postResults();
                        }
                    }
                }
            }, new Listeners.ErrorListener() {
                @Override
                public void onErrorResponse(SdkException error) {
                    synchronized (HttpDeviceDiscovery.this) {
                        pendingRequests--;
                        if (pendingRequests == 0) {
                            if (devices.size() > 0 || done) {
                                postResults();
                            } else {
                                // nothing found yet: scan once more before giving up
                                done = true;
                                // Java monitors are reentrant, so probeNext can take the lock
                                // again from inside this synchronized block.
                                buildUrls();
                                probeNext();
                            }
                        }
                    }
                }
            });

            int timeout = (int) settings.getHttpDeviceDiscoveryTimeoutMillis();
            req.setRetryPolicy(new RetryPolicy3(timeout, 0, 1));
            // The count rises before add, and callbacks need the same lock, so a callback that
            // runs on another thread waits until the whole recursive queuing has returned.
            pendingRequests++;
            requestQueue.add(req);

            // The recursion goes one level deeper per address, so a full subnet scan nests about
            // 254 calls.
            probeNext();
        }
    }

    public void start() {
        // Without a regex nothing can match, so the empty device list is posted at once.
        if (settings.getHttpDeviceDiscoveryRegex() == null) {
            postResults();
        } else {
            buildUrls();
            probeNext();
        }
    }

    public class DiscoveredDevice {
        public final String address;

        public DiscoveredDevice(String address) {
            this.address = address;
        }
    }

    public final void postResults() {
        synchronized (this) {
            if (callback != null) {
                callback.postResponse(handler, devices);
                // Clearing the callback makes any later postResults call do nothing.
                callback = null;
            }
        }
    }

}
