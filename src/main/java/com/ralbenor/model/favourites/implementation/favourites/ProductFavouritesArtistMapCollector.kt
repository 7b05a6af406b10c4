/*
 * Maps each upstream list of favourite entries to one boolean for the wrapped collector.
 */
package com.ralbenor.model.favourites.implementation.favourites

import com.prirador.domain.entities.ids.ArtistId
import com.prirador.domain.entities.ids.Favourited
import kotlinx.coroutines.flow.FlowCollector

class ProductFavouritesArtistMapCollector(
    private val collector: FlowCollector<Boolean>,
    private val artistId: ArtistId
) : FlowCollector<List<ProductFavourites.Entry>> {

    override suspend fun emit(value: List<ProductFavourites.Entry>) {
        collector.emit(
            value.any {
                val favourited = it.favourite.favourited
                // Only Artist favourites with a matching artistId count; an empty list emits
                // false, and every upstream list emits again, even if the answer is unchanged.
                favourited is Favourited.Artist && favourited.artistId == artistId
            }
        )
    }
}
