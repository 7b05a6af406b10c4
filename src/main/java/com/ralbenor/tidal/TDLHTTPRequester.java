package com.ralbenor.tidal;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.volley.JSONInternalResponse;
import com.volley.JsonArrayCompletionHandler;
import com.volley.JsonObjectCompletionHandler;
import com.volley.LeoRequest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the Tidal API's requests. A relative path goes under the api's base URL with {{userId}}
 * and {{countryCode}} filled from the session; bodies go as form fields; options may hold
 * "headers". A 401 refreshes the access token once and sends the request again. Errors reach the
 * handler as responses too, with their status code and etag.
 */
public class TDLHTTPRequester {

    private interface Completion {
        void onComplete(JSONInternalResponse response);
    }

    private static TidalHttpSession _session;

    public static void get(String path, JsonObjectCompletionHandler completion) {
        send(Request.Method.GET, path, null, null, completion::onComplete, true);
    }

    public static void get(String path, JsonArrayCompletionHandler completion) {
        send(Request.Method.GET, path, null, null, completion::onComplete, true);
    }

    public static void get(String path, Map<String, ?> options, JsonObjectCompletionHandler completion) {
        send(Request.Method.GET, path, null, options, completion::onComplete, true);
    }

    public static void post(String path, Map<String, ?> body, JsonObjectCompletionHandler completion) {
        send(Request.Method.POST, path, body, null, completion::onComplete, true);
    }

    public static void post(String path, Map<String, ?> body, Map<String, ?> options, JsonObjectCompletionHandler completion) {
        send(Request.Method.POST, path, body, options, completion::onComplete, true);
    }

    public static void del(String path, Map<String, ?> options, JsonObjectCompletionHandler completion) {
        send(Request.Method.DELETE, path, null, options, completion::onComplete, true);
    }

    @SuppressWarnings("unchecked")
    private static void send(final int method, final String path, final Map<String, ?> body, final Map<String, ?> options,
                             final Completion completion, final boolean mayRefresh) {
        final TidalAPI api = TidalAPI.instance();
        String url = path.startsWith("http") ? path : TidalAPI.url("https://api.tidal.com", "/v1/") + path
                .replace("{{userId}}", api.getUserId()).replace("{{countryCode}}", api.getCountryCode());
        Map<String, String> headers = new HashMap<>();
        if (options != null && options.get("headers") instanceof Map) headers.putAll((Map<String, String>) options.get("headers"));
        if (!api.getToken().isEmpty()) headers.put("Authorization", "Bearer " + api.getToken());
        else if (!api.getSessionId().isEmpty()) headers.put("X-Tidal-SessionId", api.getSessionId());
        Map<String, String> params = null;
        if (body != null) {
            params = new HashMap<>();
            for (Map.Entry<String, ?> entry : body.entrySet())
                if (entry.getValue() != null) params.put(entry.getKey(), entry.getValue().toString());
        }
        if (_session == null) _session = new TidalHttpSession(10000);
        _session.queueRequest(new LeoRequest(method, url, headers, params, completion::onComplete, error -> {
            final NetworkResponse network = error.networkResponse;
            if (network != null && network.statusCode == 401 && mayRefresh && TidalAPI.hasOAuthLoginCredentials()) {
                api.refreshToken(refreshed -> {
                    if (refreshed) send(method, path, body, options, completion, false);
                    else completion.onComplete(errorResponse(error));
                });
            } else completion.onComplete(errorResponse(error));
        }));
    }

    private static JSONInternalResponse errorResponse(final VolleyError error) {
        final NetworkResponse network = error.networkResponse;
        Object body = null;
        try {
            if (network != null && network.data != null && network.data.length > 0)
                body = new JSONTokener(new String(network.data, HttpHeaderParser.parseCharset(network.headers, "UTF-8"))).nextValue();
        } catch (Exception ignored) {
        }
        final Object value = body;
        final int status = network != null ? network.statusCode : 0;
        final Throwable exception = network != null ? new TidalHttpException(status) : error;
        return new JSONInternalResponse() {
            public int getStatusCode() { return status; }
            public String getEtag() { return network != null && network.headers != null ? network.headers.get("ETag") : null; }
            public Throwable getError() { return exception; }
            public boolean hasContent() { return false; }
            public JSONObject getObject() { return value instanceof JSONObject ? (JSONObject) value : null; }
            public JSONArray getArray() { return value instanceof JSONArray ? (JSONArray) value : null; }
        };
    }
}
