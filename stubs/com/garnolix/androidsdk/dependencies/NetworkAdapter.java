/*
 * Stand-in for the network-diagnostics SDK's request stack (not served; the SDK ships its own copy
 * of a small HTTP request queue, RequestQueue2): performs a request over an HTTP stack, trying again
 * as the request's retry policy allows; an answer outside 2xx is an error.
 */
package com.garnolix.androidsdk.dependencies;

import java.io.IOException;

public class NetworkAdapter implements ResponseDelivery {
    private final RetryPolicy2 stack;

    public NetworkAdapter(RetryPolicy2 stack) {
        this.stack = stack;
    }

    @Override
    public ErrorInfo performRequest(Request2 request) throws SdkException {
        while (true) {
            SdkException error;
            try {
                ErrorInfo response = stack.executeRequest(request, request.getHeaders());
                if (response.statusCode >= 200 && response.statusCode < 300) return response;
                error = new SdkException(response);
                if (response.statusCode < 500) throw error;
            } catch (IOException e) {
                error = new SdkException(e);
            }
            request.getRetryPolicy().retry(error);
        }
    }
}
