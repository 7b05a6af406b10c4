/*
 * Stand-in for the network-diagnostics SDK's request stack (not served; the SDK ships its own copy
 * of a small HTTP request queue, RequestQueue2): the network side of the queue: performs a request
 * and answers the server's response or throws the failure.
 */
package com.garnolix.androidsdk.dependencies;

public interface ResponseDelivery {
    ErrorInfo performRequest(Request2 request) throws SdkException;
}
