/*
 * Collector that checks whether any entry's playlist id equals the watched id, and forwards the
 * negated answer downstream.
 */
package com.ralbenor.model.favourites.implementation.playlists

import com.prirador.domain.entities.ids.PlaylistId

import kotlinx.coroutines.flow.FlowCollector

class IsDeletedMapCollector<T>(
    private val collector: FlowCollector<Boolean>,
    private val id: PlaylistId
) : FlowCollector<Collection<ThirdPartyPlaylists.FavouritePlaylistEntry>> {
    override suspend fun emit(value: Collection<ThirdPartyPlaylists.FavouritePlaylistEntry>) {
        // An empty collection gives true; a collection holding an entry with the id gives false.
        collector.emit(value.none { entry -> entry.playlist.id == id })
    }
}
