/*
 * Maps each track collection emitted upstream to one boolean telling whether the given track id is
 * in it, by wrapping the downstream collector.
 */
package com.ralbenor.model.favourites.implementation.favourites

import com.prirador.domain.entities.ids.TrackId

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class QobuzFavouritesTrackFlow(
    private val source: Flow<Collection<QobuzFavourites.TrackEntry>>,
    private val trackId: TrackId
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Each collect call wraps the caller's collector anew, so separate collections keep no
        // state in common.
        source.collect(QobuzFavouritesTrackFlowCollector(collector, trackId))
    }
}
