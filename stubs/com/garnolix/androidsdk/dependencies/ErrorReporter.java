/*
 * Stand-in for the network-diagnostics SDK's ErrorReporter (not served): logs what the SDK catches,
 * with the client id and the API it was reported against.
 */
package com.garnolix.androidsdk.dependencies;

import android.util.Log;

import java.util.UUID;

public class ErrorReporter {
    private static final ErrorReporter INSTANCE = new ErrorReporter();
    private HttpApi httpApi;
    private UUID clientId;

    public static ErrorReporter getInstance() {
        return INSTANCE;
    }

    public void setHttpApi(HttpApi httpApi) {
        this.httpApi = httpApi;
    }

    public void setClientId(UUID clientId) {
        this.clientId = clientId;
    }

    public void report(Throwable e) {
        Log.w("GarnoLix", "client " + clientId + (httpApi == null ? "" : " at " + httpApi.baseUrl), e);
    }
}
