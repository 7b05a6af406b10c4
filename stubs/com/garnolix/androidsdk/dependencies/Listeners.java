/*
 * Stand-in for the network-diagnostics SDK's request stack (not served; the SDK ships its own copy
 * of a small HTTP request queue, RequestQueue2): a request's outcome, a parsed result or an error, and
 * the listener types a request reports to.
 */
package com.garnolix.androidsdk.dependencies;

public class Listeners<T> {
    public interface Listener<T> {
        void onResponse(T response);
    }

    public interface ErrorListener {
        void onErrorResponse(SdkException error);
    }

    public final T result;
    public final SdkException error;

    public Listeners(T result, SdkException error) {
        this.result = result;
        this.error = error;
    }

    public boolean isSuccess() {
        return error == null;
    }
}
