/*
 * Turns a flow of favourite-entry lists into a flow of booleans saying whether the given track is
 * favourited; each collection starts a new upstream collection through
 * ProductFavouritesTrackMapCollector.
 */
package com.ralbenor.model.favourites.implementation.favourites

import com.prirador.domain.entities.ids.TrackId
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ProductFavouritesTrackMap(
    private val upstream: Flow<List<ProductFavourites.Entry>>,
    private val trackId: TrackId
) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(
            ProductFavouritesTrackMapCollector(collector, trackId)
        )
    }
}
