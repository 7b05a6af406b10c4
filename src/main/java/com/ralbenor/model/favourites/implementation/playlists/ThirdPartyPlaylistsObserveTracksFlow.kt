/*
 * Adapts a flow of favourite playlist contents into a flow of one playlist's tracks, collecting
 * the source through a per-playlist collector that forwards each mapped track list to the caller's
 * collector.
 */
package com.ralbenor.model.favourites.implementation.playlists

import com.prirador.domain.entities.ids.PlaylistId
import com.prirador.domain.entities.media.PlaylistTrack

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ThirdPartyPlaylistsObserveTracksFlow<T>(
    private val flow: Flow<Collection<ThirdPartyPlaylists.FavouritePlaylistContentsEntry<T>>>,
    private val playlists: ThirdPartyPlaylists<T>,
    private val playlistId: PlaylistId
) : Flow<List<PlaylistTrack>> {
    override suspend fun collect(collector: FlowCollector<List<PlaylistTrack>>) {
        flow.collect(ThirdPartyPlaylistsObserveTracksCollector(collector, playlists, playlistId))
    }
}
