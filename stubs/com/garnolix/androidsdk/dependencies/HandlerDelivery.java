/*
 * Stand-in for the network-diagnostics SDK's request stack (not served; the SDK ships its own copy
 * of a small HTTP request queue, RequestQueue2): hands a request's outcome to its listeners on the
 * given handler's thread, then finishes the request.
 */
package com.garnolix.androidsdk.dependencies;

import android.os.Handler;

public class HandlerDelivery implements Responder {
    private final Handler handler;

    public HandlerDelivery(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void sendResponse(Request2 request, Listeners params) {
        sendResponseWithCallback(request, params, null);
    }

    @Override
    public void sendResponseWithCallback(final Request2 request, final Listeners params, final Runnable sentRunnable) {
        handler.post(() -> {
            if (!request.isCanceled()) {
                if (params.isSuccess()) request.deliverResponse(params.result);
                else request.deliverError(params.error);
            }
            request.finish("done");
            if (sentRunnable != null) sentRunnable.run();
        });
    }

    @Override
    public void sendError(Request2 request, SpeedTestException cause) {
        sendResponse(request, new Listeners<>(null, cause instanceof SdkException ? (SdkException) cause : new SdkException(cause)));
    }
}
