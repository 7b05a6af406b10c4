/*
 * Stand-in for the network-diagnostics SDK's request stack (not served; the SDK ships its own copy
 * of a small HTTP request queue, RequestQueue2): the thread for requests that may be answered from
 * the cache; the cache holds no entries (Request2.shouldCache), so each goes on to the network.
 */
package com.garnolix.androidsdk.dependencies;

import java.util.concurrent.BlockingQueue;

public class CacheDispatcher extends Thread {
    private final BlockingQueue<Request2> cacheQueue;
    private final BlockingQueue<Request2> networkQueue;
    private final Cache cache;
    private volatile boolean quit;

    public CacheDispatcher(BlockingQueue<Request2> cacheQueue, BlockingQueue<Request2> networkQueue, Cache cache, Responder delivery) {
        this.cacheQueue = cacheQueue;
        this.networkQueue = networkQueue;
        this.cache = cache;
        setDaemon(true);
    }

    public void quit() {
        quit = true;
        interrupt();
    }

    @Override
    public void run() {
        cache.initialize();
        while (!quit) {
            try {
                networkQueue.put(cacheQueue.take());
            } catch (InterruptedException e) {
                // quit() interrupts the wait
            }
        }
    }
}
