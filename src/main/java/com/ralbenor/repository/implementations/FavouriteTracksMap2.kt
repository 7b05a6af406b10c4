/*
 * Turns a flow of favourite track collections into a flow of lists, routing every source emission
 * through FavouriteTracksMap2Collector to the downstream collector.
 */
package com.ralbenor.repository.implementations

import com.prirador.domain.entities.media.FavouriteTrack

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class FavouriteTracksMap2(
    private val source: Flow<Collection<FavouriteTrack>>
) : Flow<List<FavouriteTrack>> {
    override suspend fun collect(collector: FlowCollector<List<FavouriteTrack>>) {
        // Each collect call collects source again, with a new wrapper.
        return source.collect(FavouriteTracksMap2Collector(collector))
    }
}
