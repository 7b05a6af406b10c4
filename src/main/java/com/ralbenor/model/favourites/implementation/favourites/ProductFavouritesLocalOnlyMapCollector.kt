/*
 * Narrows each upstream list of favourite entries to one product and emits the converted Favourite
 * objects to the wrapped collector.
 */
package com.ralbenor.model.favourites.implementation.favourites

import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.media.Favourite
import kotlinx.coroutines.flow.FlowCollector

class ProductFavouritesLocalOnlyMapCollector(
    private val collector: FlowCollector<List<Favourite>>,
    private val productId: ProductId,
    private val favourites: ProductFavourites,
) : FlowCollector<List<ProductFavourites.Entry>> {

    override suspend fun emit(
        value: List<ProductFavourites.Entry>,
    ) {
        // Other products' entries are dropped before conversion, keeping the upstream order; a
        // list with none for productId still emits an empty list.
        collector.emit(value.filter { it.productId == productId }.map {
            favourites.toFavourite(it.favourite)
        })
    }
}
