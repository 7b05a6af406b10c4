/*
 * Exposes a flow of playlist summary collections as a flow of lists by wrapping each downstream
 * collector in FavouritePlaylistsMap2Collector.
 */
package com.ralbenor.repository.implementations

import com.prirador.domain.entities.media.PlaylistSummary

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class FavouritePlaylistsMap2(
    private val source: Flow<Collection<PlaylistSummary>>
) : Flow<List<PlaylistSummary>> {
    override suspend fun collect(collector: FlowCollector<List<PlaylistSummary>>) {
        // Each collect call starts a fresh collection of source with its own wrapper.
        return source.collect(FavouritePlaylistsMap2Collector(collector))
    }
}
