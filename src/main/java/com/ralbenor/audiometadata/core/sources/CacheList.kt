/*
 * Keeps a size-bounded cache with least-recently-used eviction: a LinkedList mirrors the map's
 * keys in recency order, youngest at the head, and put, get and containsKey move a key to the
 * head. Update listeners are tied to one id and hear puts of that id, while invalidate and bulk
 * remove fire every listener of both kinds. Both listener collections hold listeners weakly, so
 * registering does not keep a listener alive.
 */
package com.ralbenor.audiometadata.core.sources

import com.common.ralbenor.database.CacheInvalidListener
import java.util.Collections
import java.util.LinkedList
import java.util.WeakHashMap

class CacheList<T,U>(private val limit: Int): CacheInvalidSource, CacheUpdateSource<T> {

    private val content = mutableMapOf<T,U>()
    private val youngestFirst = LinkedList<T>()

    private val listeners = Collections.newSetFromMap(WeakHashMap<CacheInvalidListener, Boolean>())
    /**
     * Maps each listener to the single id it watches; registering the same listener again replaces
     * that id.
     */
    private val updateListeners = WeakHashMap<CacheUpdateListener, T>()

    fun put(id: T, item: U) = synchronized(this) {
        youngestFirst.remove(id)

        // Listeners for this id run synchronously while the lock is held, before the new value is
        // stored.
        if(updateListeners.values.contains(id)) {
            for(listener in updateListeners.keys) {
                if(updateListeners[listener] == id) {
                    listener.onCacheUpdate()
                }
            }
        }

        youngestFirst.add(0, id)
        content[id] = item

        // evict the least recently used entry once over the limit
        if(youngestFirst.size > limit) {
            // With limit 2, putting a, b, c leaves the order c, b, a; size 3 exceeds 2, so a is
            // dropped from both the list and the map.
            content.remove(youngestFirst.removeAt(youngestFirst.size - 1))
        }
    }

    /**
     * Recency is refreshed in a separate lock acquisition before the read; an absent id is not
     * added to the order and yields null.
     */
    operator fun get(id: T): U? {
        cacheTouched(id)
        synchronized(this) {
            return content[id]
        }
    }

    operator fun set(id: T, value: U) {
        put(id, value)
    }

    /**
     * Unlike the bulk remove, this notifies no listener.
     */
    fun remove(id: T) {
        synchronized(this) {
            youngestFirst.remove(id)
            content.remove(id)
        }
    }

    fun remove(ids: Collection<T>) = synchronized(this) {
        youngestFirst.removeAll(ids)
        for(key in ids){
            content.remove(key)
        }
        notifyInvalidateListeners()
    }

    fun containsKey(id: T): Boolean {
        cacheTouched(id)
        synchronized(this) {
            return content.containsKey(id)
        }
    }

    /**
     * Returns a copy in the map's insertion order, not in recency order.
     */
    fun keySet(): List<T> = synchronized(this) {
        content.keys.toList()
    }

    fun values(): List<U> = synchronized(this) {
        content.values.toList()
    }

    fun invalidate() = synchronized(this) {
        content.clear()
        youngestFirst.clear()
        notifyInvalidateListeners()
    }

    override fun addCacheInvalidationListener(listener: CacheInvalidListener) {
        synchronized(listeners) {
            listeners.add(listener)
        }
    }

    override fun addCacheUpdateListener(id: T, listener: CacheUpdateListener) {
        synchronized(this) {
            updateListeners[listener] = id
        }
    }

    /**
     * Callers already hold the cache's own lock, so both locks are held here; every update
     * listener fires whatever id it watches.
     */
    private fun notifyInvalidateListeners() {
        synchronized(listeners) {
            for(listener in listeners) {
                listener.onCacheInvalidated()
            }
            for(listener in updateListeners.keys) {
                listener.onCacheUpdate()
            }
        }
    }

    private fun cacheTouched(id: T) = synchronized(this) {
        if(youngestFirst.contains(id)) {
            youngestFirst.remove(id)
            youngestFirst.add(0, id)
        }
    }
}
