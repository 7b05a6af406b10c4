/*
 * Acts as a flow body: given a downstream collector, it collects the favourites source and passes
 * the matching playlist's summary on through ObservePlaylistCollector.
 */
package com.ralbenor.model.favourites.implementation.playlists

import com.prirador.domain.entities.ids.PlaylistId
import com.prirador.domain.entities.media.PlaylistSummary

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ObservePlaylistTransform(
    private val source: Flow<Collection<ThirdPartyPlaylists.FavouritePlaylistEntry>>,
    private val id: PlaylistId
) : suspend (FlowCollector<PlaylistSummary>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<PlaylistSummary>) {
        // Suspends until the source completes, and each source emission produces zero or one
        // summary.
        source.collect(ObservePlaylistCollector(collector, id))
    }
}
