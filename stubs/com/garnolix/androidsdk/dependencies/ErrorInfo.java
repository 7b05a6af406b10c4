/*
 * Stand-in for the network-diagnostics SDK's request stack (not served; the SDK ships its own copy
 * of a small HTTP request queue, RequestQueue2): a server's answer: status, body and headers.
 */
package com.garnolix.androidsdk.dependencies;

import java.util.Map;

public class ErrorInfo {
    public final int statusCode;
    public final byte[] data;
    public final Map<String, String> headers;

    public ErrorInfo(int statusCode, byte[] data, Map<String, String> headers) {
        this.statusCode = statusCode;
        this.data = data;
        this.headers = headers;
    }
}
