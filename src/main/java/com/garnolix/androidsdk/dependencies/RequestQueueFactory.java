/*
 * Builds request queues backed by a disk cache in a volley folder under the app cache directory,
 * and starts them.
 */
package com.garnolix.androidsdk.dependencies;

import android.content.Context;

import java.io.File;

public abstract class RequestQueueFactory {

    public static RequestQueue2 newRequestQueue(Context context) {
        return newRequestQueue(context, (RetryPolicy2) null);
    }


    public static RequestQueue2 newRequestQueue(Context context, RetryPolicy2 retryPolicy) {
        // With no retry policy the network adapter wraps a UrlConnectionStack; otherwise it is
        // built from the given policy.
        return newRequestQueue(context, retryPolicy == null ? new NetworkAdapter(new UrlConnectionStack()) : new NetworkAdapter(retryPolicy));
    }

    public static RequestQueue2 newRequestQueue(Context context, ResponseDelivery responseDelivery) {
        final File cacheDir = new File(context.getCacheDir(), "volley");
        RequestQueue2 executorQueue = new RequestQueue2(new DiskCache(cacheDir), responseDelivery);
        // Started here, so callers receive a queue that is already running.
        executorQueue.start();
        return executorQueue;
    }
}
