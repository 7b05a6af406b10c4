/*
 * Stand-in for the network-diagnostics SDK's request stack (not served; the SDK ships its own copy
 * of a small HTTP request queue, RequestQueue2): a request that sends a JSON object (if any) and
 * reads a JSON object back.
 */
package com.garnolix.androidsdk.dependencies;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public class JsonObjectRequest2 extends Request2<JSONObject> {
    private final JSONObject body;
    private final Listeners.Listener<JSONObject> listener;

    public JsonObjectRequest2(int method, String url, JSONObject body, Listeners.Listener<JSONObject> listener, Listeners.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.body = body;
        this.listener = listener;
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public byte[] getBody() {
        return body == null ? null : body.toString().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public Listeners<JSONObject> parseNetworkResponse(ErrorInfo response) {
        try {
            return new Listeners<>(new JSONObject(new String(response.data, StandardCharsets.UTF_8)), null);
        } catch (JSONException e) {
            return new Listeners<>(null, new SdkException(e));
        }
    }

    @Override
    public void deliverResponse(JSONObject response) {
        listener.onResponse(response);
    }
}
