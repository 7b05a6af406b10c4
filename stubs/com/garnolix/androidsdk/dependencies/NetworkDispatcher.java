/*
 * Stand-in for the network-diagnostics SDK's request stack (not served; the SDK ships its own copy
 * of a small HTTP request queue, RequestQueue2): a worker thread that takes requests off the network
 * queue, performs them and hands the outcome to the delivery.
 */
package com.garnolix.androidsdk.dependencies;

import java.util.concurrent.BlockingQueue;

public class NetworkDispatcher extends Thread {
    private final BlockingQueue<Request2> queue;
    private final ResponseDelivery network;
    private final Responder delivery;
    private volatile boolean quit;

    public NetworkDispatcher(BlockingQueue<Request2> queue, ResponseDelivery network, Cache cache, Responder delivery) {
        this.queue = queue;
        this.network = network;
        this.delivery = delivery;
        setDaemon(true);
    }

    public void quit() {
        quit = true;
        interrupt();
    }

    @Override
    public void run() {
        while (!quit) {
            Request2 request;
            try {
                request = queue.take();
            } catch (InterruptedException e) {
                continue;
            }
            if (request.isCanceled()) {
                request.finish("network-discard-cancelled");
                continue;
            }
            try {
                delivery.sendResponse(request, request.parseNetworkResponse(network.performRequest(request)));
            } catch (SdkException e) {
                delivery.sendError(request, e);
            } catch (RuntimeException e) {
                delivery.sendError(request, new SdkException(e));
            }
        }
    }
}
