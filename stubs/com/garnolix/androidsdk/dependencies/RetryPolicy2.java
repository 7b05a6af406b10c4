/*
 * Stand-in for the network-diagnostics SDK's request stack (not served; the SDK ships its own copy
 * of a small HTTP request queue, RequestQueue2): an HTTP stack: sends one request with the given
 * headers and answers what came back.
 */
package com.garnolix.androidsdk.dependencies;

import java.io.IOException;
import java.util.Map;

public abstract class RetryPolicy2 {
    public abstract ErrorInfo executeRequest(Request2 request, Map<String, String> headers) throws IOException;
}
