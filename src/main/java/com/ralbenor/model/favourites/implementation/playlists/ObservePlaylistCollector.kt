/*
 * For each incoming collection, forwards the summary of the playlist matching the watched id, and
 * emits nothing when no entry matches.
 */
package com.ralbenor.model.favourites.implementation.playlists

import com.prirador.domain.entities.ids.PlaylistId
import com.prirador.domain.entities.media.PlaylistSummary

import kotlinx.coroutines.flow.FlowCollector

class ObservePlaylistCollector<T>(
    private val collector: FlowCollector<PlaylistSummary>,
    private val id: PlaylistId
) : FlowCollector<Collection<ThirdPartyPlaylists.FavouritePlaylistEntry>> {
    override suspend fun emit(value: Collection<ThirdPartyPlaylists.FavouritePlaylistEntry>) {
        // Only the first matching entry counts, so repeated entries with the same id still produce
        // one summary per collection.
        value.firstOrNull { it.playlistId == id }
            ?.let { entry -> collector.emit(entry.playlist) }
    }
}
