/*
 * Turns a flow of favourite-entry lists into a flow of booleans saying whether the given artist is
 * favourited; each collection starts a new upstream collection through
 * ProductFavouritesArtistMapCollector.
 */
package com.ralbenor.model.favourites.implementation.favourites

import com.prirador.domain.entities.ids.ArtistId
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ProductFavouritesArtistMap(
    private val upstream: Flow<List<ProductFavourites.Entry>>,
    private val artistId: ArtistId
) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(
            ProductFavouritesArtistMapCollector(collector, artistId)
        )
    }
}
