/*
 * Holds subscribed playlist summaries by id and notifies the listeners registered for an id
 * whenever that id is added or removed. Contents are guarded by the instance lock and the listener
 * map by its own lock. Notifications run only after the contents lock is released.
 */
package com.ralbenor.audiometadata.core.sources

import com.prirador.domain.entities.ids.PlaylistId
import com.prirador.domain.entities.media.PlaylistSummary
import java.util.WeakHashMap

class SubscribedPlaylists(subscribedPlaylists: List<PlaylistSummary>): CacheUpdateSource<PlaylistId> {

    private val contents = mutableMapOf<PlaylistId, PlaylistSummary>()
    /**
     * Weak keys let a listener be collected once nothing else holds it; each listener watches one
     * id, and registering again replaces it.
     */
    private val updateListeners = WeakHashMap<CacheUpdateListener, PlaylistId>()

    init {
        subscribedPlaylists.forEach { contents[it.id] = it }
    }

    fun add(playlist: PlaylistSummary) {
        synchronized(this) {
            contents[playlist.id] = playlist
        }
        // Listeners for the id fire even when an existing entry was only replaced.
        updateListeners(playlist.id)
    }

    fun get(id: PlaylistId): PlaylistSummary? {
        synchronized(this) {
            return contents[id]
        }
    }

    fun contains(id: PlaylistId): Boolean {
        synchronized(this) {
            return contents.containsKey(id)
        }
    }

    fun remove(id: PlaylistId) {
        synchronized(this) {
            contents.filter { it.value != id }
            contents.remove(id)
        }

        // Fires even if the id was not present.
        updateListeners(id)
    }

    private fun updateListeners(id: PlaylistId) {
        synchronized(updateListeners) {
            for (listener in updateListeners.keys.iterator()) {
                if (updateListeners[listener] == id) {
                    listener.onCacheUpdate()
                }

            }
        }
    }

    override fun addCacheUpdateListener(id: PlaylistId, listener: CacheUpdateListener) {
        synchronized(updateListeners) {
            updateListeners[listener] = id
        }
    }
}
