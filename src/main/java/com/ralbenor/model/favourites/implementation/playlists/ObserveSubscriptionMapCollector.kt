package com.ralbenor.model.favourites.implementation.playlists

import com.prirador.domain.entities.ids.PlaylistId

import kotlinx.coroutines.flow.FlowCollector

class ObserveSubscriptionMapCollector<T>(
    private val collector: FlowCollector<Boolean?>,
    private val id: PlaylistId
) : FlowCollector<Collection<ThirdPartyPlaylists.FavouritePlaylistEntry>> {
    override suspend fun emit(value: Collection<ThirdPartyPlaylists.FavouritePlaylistEntry>) {
        // Only the first entry with the id counts. Every collection emits a value, even one equal
        // to the last.
        val entry = value.firstOrNull { it.playlistId == id }
        // false when the playlist is absent, true for a subscribed playlist, null for the user's own playlist
        collector.emit(if (entry == null || !entry.isUserPlaylist) entry != null else null)
    }
}
