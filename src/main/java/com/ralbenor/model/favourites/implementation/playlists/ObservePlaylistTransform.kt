package com.ralbenor.model.favourites.implementation.playlists

import com.prirador.domain.entities.ids.PlaylistId
import com.prirador.domain.entities.media.PlaylistSummary
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ObservePlaylistTransform(
    private val flow: Flow<List<ProductPlaylists.Entry>>,
    private val playlistId: PlaylistId,
) {
    // Emits the summary of the matching playlist each time the list changes; nothing when it is absent.
    suspend fun invoke(collector: FlowCollector<PlaylistSummary>) {
        // Runs until the source flow completes. Only the first entry matching the id is used, so a
        // playlist stored under several products emits once.
        flow.collect { playlists ->
            playlists
                .firstOrNull { it.playlist.playlistSummary.id == playlistId }
                ?.let { collector.emit(it.playlist.playlistSummary) }
        }
    }
}
