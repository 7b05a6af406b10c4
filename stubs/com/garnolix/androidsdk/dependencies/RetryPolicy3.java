/*
 * Stand-in for the network-diagnostics SDK's request stack (not served; the SDK ships its own copy
 * of a small HTTP request queue, RequestQueue2): how long a request waits and how often it is tried
 * again, each try waiting longer by the backoff factor.
 */
package com.garnolix.androidsdk.dependencies;

public class RetryPolicy3 {
    private int timeoutMs;
    private int retries;
    private final int maxRetries;
    private final float backoff;

    public RetryPolicy3(int timeoutMs, int maxRetries, float backoff) {
        this.timeoutMs = timeoutMs;
        this.maxRetries = maxRetries;
        this.backoff = backoff;
    }

    public int getCurrentTimeout() {
        return timeoutMs;
    }

    public void retry(SdkException error) throws SdkException {
        if (++retries > maxRetries) throw error;
        timeoutMs += (int) (timeoutMs * backoff);
    }
}
