/*
 * Holds a bounded key-value cache that evicts the least recently used key once more than limit
 * keys are stored, with recency kept in a list ordered youngest first. A put moves the key to the
 * front after calling the update listeners registered for that key. Calls to get or containsKey
 * move an existing key to the front. Bulk removal and invalidate notify every listener, while
 * single removal notifies none.
 */
package com.ralbenor.audiometadata.core.sources.qobuz

import com.common.ralbenor.database.CacheInvalidListener
import java.util.Collections
import java.util.LinkedList
import java.util.WeakHashMap
import java.util.concurrent.ConcurrentHashMap

class CacheList<T: Any, U> constructor(private val limit: Int): CacheInvalidSource, CacheUpdateSource<T> {
    private val content = ConcurrentHashMap<T, U>()
    private val youngestFirst = LinkedList<T>()
    private val listeners = Collections.newSetFromMap(WeakHashMap<CacheInvalidListener, Boolean>())
    /**
     * Each listener maps to one key, so registering the same listener again replaces the key it
     * watches; entries are weak and can vanish once the listener is unreferenced.
     */
    private val updateListeners = WeakHashMap<CacheUpdateListener, T>()

    fun put(id: T, item: U) {
        synchronized(this) {
            youngestFirst.remove(id)
            synchronized(listeners) {
                if(id in updateListeners.values) {
                    updateListeners.forEach {
                        if(it.value == id)
                            it.key.onCacheUpdate()
                    }
                }
            }
            youngestFirst.add(0, id)
            content[id] = item
            // With limit 2, after put(a), put(b) and put(c) the order is c, b, a; the size of 3
            // exceeds 2, so a is dropped from both structures.
            if(youngestFirst.size > limit) {
                content.remove(youngestFirst.removeAt(youngestFirst.size - 1))
            }
        }
    }

    operator fun get(id: T): U? {
        cacheTouched(id)
        synchronized(content) {
            return content[id]
        }
    }

    operator fun set(id: T, value: U) {
        put(id, value)
    }

    fun remove(id: T) {
        synchronized(this) {
            youngestFirst.remove(id)
            content.remove(id)
        }
    }

    fun remove(ids: Collection<T>) {
        synchronized(this) {
            youngestFirst.removeAll(ids)
            ids.forEach { content.remove(it) }
            notifyInvalidateListeners()
        }
    }

    fun containsKey(id: T): Boolean {
        cacheTouched(id)
        synchronized(content) {
            return content.containsKey(id)
        }
    }

    fun keySet(): List<T> {
        synchronized(content) {
            return content.keys.toList()
        }
    }

    fun values(): List<U> {
        synchronized(content) {
            return content.values.toList()
        }
    }

    fun invalidate() {
        synchronized(this) {
            content.clear()
            youngestFirst.clear()
            notifyInvalidateListeners()
        }
    }

    override fun addCacheInvalidationListener(listener: CacheInvalidListener) {
        synchronized(listeners) { listeners.add(listener) }
    }

    override fun addCacheUpdateListener(id: T, listener: CacheUpdateListener) {
        synchronized(listeners) { updateListeners[listener] = id }
    }

    private fun notifyInvalidateListeners() {
        synchronized(listeners) {
            listeners.forEach { it.onCacheInvalidated() }
            updateListeners.keys.forEach { it.onCacheUpdate() }
        }
    }

    private fun cacheTouched(id: T) {
        synchronized(this) {
            if(youngestFirst.contains(id)) {
                youngestFirst.remove(id)
                youngestFirst.add(0, id)
            }
        }
    }

}
