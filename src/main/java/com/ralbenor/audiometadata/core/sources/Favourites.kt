/*
 * Tracks a set of favourite audio ids. add and remove notify each listener registered for the
 * changed id, synchronously while the lock is held, even when the set itself did not change.
 * Listeners are held weakly, with one id per listener.
 */
package com.ralbenor.audiometadata.core.sources

import com.prirador.domain.entities.ids.AudioId
import java.util.HashSet
import java.util.WeakHashMap

class Favourites: CacheUpdateSource<AudioId> {

    private val favourites = HashSet<AudioId>()
    private val updateListeners = WeakHashMap<CacheUpdateListener, AudioId>()

    fun add(id: AudioId) = synchronized(this) {
        favourites.add(id)
        updateListeners(id)
    }

    private fun updateListeners(id: AudioId) {
        for (listener in updateListeners.keys) {
            if (updateListeners[listener] == id) {
                listener.onCacheUpdate()
            }
        }
    }

    fun remove(id: AudioId) = synchronized(this) {
        favourites.remove(id)
        updateListeners(id)
    }

    fun contains(id: AudioId) = synchronized(this) {
        favourites.contains(id)
    }

    /**
     * Clears the set without notifying any listener, unlike add and remove.
     */
    fun clear() = synchronized(this) {
        favourites.clear()
    }

    override fun addCacheUpdateListener(id: AudioId, listener: CacheUpdateListener) {
        synchronized(this) {
            updateListeners[listener] = id
        }
    }
}
