/*
 * Turns a flow of favourite-entry lists into a flow of booleans saying whether the given album is
 * favourited; each collection starts a new upstream collection through
 * ProductFavouritesAlbumMapCollector.
 */
package com.ralbenor.model.favourites.implementation.favourites

import com.prirador.domain.entities.ids.AlbumId
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ProductFavouritesAlbumMap(
    private val upstream: Flow<List<ProductFavourites.Entry>>,
    private val albumId: AlbumId
) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(
            ProductFavouritesAlbumMapCollector(collector, albumId)
        )
    }
}
