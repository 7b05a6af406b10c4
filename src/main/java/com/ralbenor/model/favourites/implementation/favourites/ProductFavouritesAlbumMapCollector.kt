/*
 * Maps each upstream list of favourite entries to one boolean for the wrapped collector.
 */
package com.ralbenor.model.favourites.implementation.favourites

import com.prirador.domain.entities.ids.AlbumId
import com.prirador.domain.entities.ids.Favourited
import kotlinx.coroutines.flow.FlowCollector

class ProductFavouritesAlbumMapCollector(
    private val collector: FlowCollector<Boolean>,
    private val albumId: AlbumId
) : FlowCollector<List<ProductFavourites.Entry>> {

    override suspend fun emit(value: List<ProductFavourites.Entry>) {
        collector.emit(
            value.any {
                val favourited = it.favourite.favourited
                // The is-check smart-casts so albumId can be read; an empty list emits false, and
                // every upstream list emits again, even if the answer is unchanged.
                favourited is Favourited.Album && favourited.albumId == albumId
            }
        )
    }
}
