/*
 * Queues requests for one cache dispatcher and a pool of network dispatchers, each reading from
 * its own priority queue. add registers a request, numbers it and routes it to the cache queue or
 * the network queue; finish removes it from the active set. Nothing is processed until start
 * creates and starts the dispatcher threads. Responses go to a Responder, which by default posts
 * to the main looper.
 */
package com.garnolix.androidsdk.dependencies;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

public class RequestQueue2 {
    /**
     * Gives each added request a distinct, increasing number, starting at 1.
     */
    public final AtomicInteger sequence = new AtomicInteger();
    public final Cache cache;
    public final ResponseDelivery network;
    public final Responder delivery;
    public CacheDispatcher dispatcher;
    public final NetworkDispatcher[] networkDispatchers;
    public final Set<Request2> activeRequests = new HashSet();
    public final PriorityBlockingQueue<Request2> cacheQueue = new PriorityBlockingQueue();
    public final PriorityBlockingQueue<Request2> networkQueue = new PriorityBlockingQueue();
    public final List<Object> finishedListeners = new ArrayList();

    public RequestQueue2(Cache cache, ResponseDelivery network) {
        // By default the queue has four network dispatchers.
        this(cache, network, 4);
    }

    public RequestQueue2(Cache cache, ResponseDelivery network, int threadPoolSize) {
        // The default delivery posts through a Handler on the main looper, so results reach the
        // main thread.
        this(cache, network, threadPoolSize, new HandlerDelivery(new Handler(Looper.getMainLooper())));
    }

    public RequestQueue2(Cache cache, ResponseDelivery network, int threadPoolSize, Responder delivery) {
        this.cache = cache;
        this.network = network;
        // The slots stay null until start fills them.
        this.networkDispatchers = new NetworkDispatcher[threadPoolSize];
        this.delivery = delivery;
    }

    public void start() {
        // Stops any running dispatchers first, so calling start again does not leave earlier
        // threads running.
        stop();
        this.dispatcher = new CacheDispatcher(this.cacheQueue, this.networkQueue, this.cache, this.delivery);
        this.dispatcher.start();
        for (int i = 0; i < this.networkDispatchers.length; i++) {
            NetworkDispatcher networkDispatcher = new NetworkDispatcher(this.networkQueue, this.network, this.cache, this.delivery);
            this.networkDispatchers[i] = networkDispatcher;
            networkDispatcher.start();
        }
    }

    /**
     * Null slots are skipped, so calling stop before the first start does nothing.
     */
    public void stop() {
        if (this.dispatcher != null) {
            this.dispatcher.quit();
        }
        for (NetworkDispatcher networkDispatcher : this.networkDispatchers) {
            if (networkDispatcher != null) {
                networkDispatcher.quit();
            }
        }
    }

    public int getSequenceNumber() {
        return this.sequence.incrementAndGet();
    }

    public interface RequestFilter {
        boolean matches(Request2 request);
    }

    public void cancelMatching(RequestFilter filter) {
        // Holds the lock because add and finish change the set from other threads; iterating
        // without it could throw ConcurrentModificationException.
        synchronized (this.activeRequests) {
            for (Request2 request : this.activeRequests) {
                if (filter.matches(request)) {
                    request.cancel();
                }
            }
        }
    }

    /**
     * Tags are compared by reference, not by equals, so only requests that hold the same tag
     * object are cancelled.
     */
    public void cancelAll(final Object tag) {
        if (tag == null) {
            throw new IllegalArgumentException("Cannot cancelAll with a null tag");
        }
        cancelMatching(new RequestFilter() {
            @Override
            public boolean matches(Request2 request) {
                return request.getTag() == tag;
            }
        });
    }

    public Request2 add(Request2 request) {
        request.setRequestQueue(this);
        // Registered before it is queued, so cancelAll can reach the request as soon as a
        // dispatcher could take it.
        synchronized (this.activeRequests) {
            this.activeRequests.add(request);
        }
        // The number and marker are set before the request enters a queue; requests that should
        // not be cached bypass the cache queue.
        request.setSequence(getSequenceNumber());
        request.addMarker("add-to-queue");
        (!request.shouldCache() ? this.networkQueue : this.cacheQueue).add(request);
        return request;
    }

    public void finish(Request2 request) {
        // Removal keeps cancelMatching from reaching requests that have already finished.
        synchronized (this.activeRequests) {
            this.activeRequests.remove(request);
        }
        synchronized (this.finishedListeners) {
            Iterator<Object> it = this.finishedListeners.iterator();
            if (it.hasNext()) {
                NullAssert.assertNull(it.next());
                throw null;
            }
        }
    }
}
