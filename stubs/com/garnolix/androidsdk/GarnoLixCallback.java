/*
 * Stand-in for the network-diagnostics SDK's GarnoLixCallback (not served): a one-value callback;
 * postResponse delivers it through a handler, getHandler is the main looper's.
 */
package com.garnolix.androidsdk;

import android.os.Handler;
import android.os.Looper;

public abstract class GarnoLixCallback<T> {
    public static Handler getHandler() {
        return new Handler(Looper.getMainLooper());
    }

    public abstract void onResponse(T value);

    public void postResponse(Handler handler, final T value) {
        handler.post(() -> onResponse(value));
    }
}
