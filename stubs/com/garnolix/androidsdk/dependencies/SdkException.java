/*
 * Stand-in for the network-diagnostics SDK's request stack (not served; the SDK ships its own copy
 * of a small HTTP request queue, RequestQueue2): the error a request reports: the server's answer,
 * or the failure that kept it from arriving.
 */
package com.garnolix.androidsdk.dependencies;

public class SdkException extends SpeedTestException {
    public SdkException(ErrorInfo errorInfo) {
        super(errorInfo);
    }

    public SdkException(Throwable cause) {
        super(cause);
    }
}
