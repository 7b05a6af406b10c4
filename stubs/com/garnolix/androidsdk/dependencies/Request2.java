/*
 * Stand-in for the network-diagnostics SDK's request stack (not served; the SDK ships its own copy
 * of a small HTTP request queue, RequestQueue2): one HTTP request: method (0 GET, 1 POST, 2 PUT,
 * 3 DELETE), URL, headers and body; it parses the answer and hands it to its listeners.
 */
package com.garnolix.androidsdk.dependencies;

import android.net.Uri;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;

public abstract class Request2<T> implements Comparable<Request2> {
    private final int method;
    private final String url;
    private final Listeners.ErrorListener errorListener;
    private RetryPolicy3 retryPolicy = new RetryPolicy3(2500, 1, 1f);
    private RequestQueue2 queue;
    private Integer sequence = 0;
    private volatile boolean canceled;
    private Object tag;

    public Request2(int method, String url, Listeners.ErrorListener errorListener) {
        this.method = method;
        this.url = url;
        this.errorListener = errorListener;
    }

    public int getMethod() { return method; }
    public String getUrl() { return url; }
    public Object getTag() { return tag; }
    public void setTag(Object tag) { this.tag = tag; }
    public RetryPolicy3 getRetryPolicy() { return retryPolicy; }
    public void setRetryPolicy(RetryPolicy3 retryPolicy) { this.retryPolicy = retryPolicy; }
    public void setRequestQueue(RequestQueue2 queue) { this.queue = queue; }
    public void setSequence(int sequence) { this.sequence = sequence; }
    public void addMarker(String marker) { Logger.logVerbose("Request", marker, url); }
    public boolean shouldCache() { return false; }
    public void cancel() { canceled = true; }
    public boolean isCanceled() { return canceled; }

    public Map<String, String> getHeaders() {
        return Collections.emptyMap();
    }

    public Map<String, String> getParams() {
        return null;
    }

    public String getBodyContentType() {
        return "application/x-www-form-urlencoded; charset=UTF-8";
    }

    /** The form-encoded params, or null when there are none. */
    public byte[] getBody() {
        Map<String, String> params = getParams();
        if (params == null || params.isEmpty()) return null;
        Uri.Builder form = new Uri.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) form.appendQueryParameter(e.getKey(), e.getValue());
        return form.build().getEncodedQuery().getBytes(StandardCharsets.UTF_8);
    }

    public abstract Listeners<T> parseNetworkResponse(ErrorInfo response);

    public abstract void deliverResponse(T response);

    public void deliverError(SdkException error) {
        if (errorListener != null) errorListener.onErrorResponse(error);
    }

    public void finish(String marker) {
        addMarker(marker);
        if (queue != null) queue.finish(this);
    }

    @Override
    public int compareTo(Request2 other) {
        return sequence - other.sequence;
    }
}
