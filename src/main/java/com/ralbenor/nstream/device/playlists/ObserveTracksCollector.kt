/*
 * Casts each value to LeoPlaylist and emits impl's track list for it, one list per upstream
 * element; a value that is not a LeoPlaylist fails the cast.
 */
package com.ralbenor.nstream.device.playlists

import com.prirador.domain.entities.media.PlaylistTrack
import com.ralbenor.leo.LeoPlaylist

import kotlinx.coroutines.flow.FlowCollector

internal class ObserveTracksCollector<T>(
    private val collector: FlowCollector<List<PlaylistTrack>>,
    private val impl: LeoPlaylistsImpl
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val it = value as LeoPlaylist
        collector.emit(impl.getPlaylistTracks(it))
    }
}
