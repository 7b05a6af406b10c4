/*
 * Stand-in for the network-diagnostics SDK's request stack (not served; the SDK ships its own copy
 * of a small HTTP request queue, RequestQueue2): a request whose answer is read as UTF-8 text.
 */
package com.garnolix.androidsdk.dependencies;

import java.nio.charset.StandardCharsets;

public class StringRequest2 extends Request2<String> {
    private final Listeners.Listener<String> listener;

    public StringRequest2(int method, String url, Listeners.Listener<String> listener, Listeners.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    @Override
    public Listeners<String> parseNetworkResponse(ErrorInfo response) {
        return new Listeners<>(new String(response.data, StandardCharsets.UTF_8), null);
    }

    @Override
    public void deliverResponse(String response) {
        listener.onResponse(response);
    }
}
