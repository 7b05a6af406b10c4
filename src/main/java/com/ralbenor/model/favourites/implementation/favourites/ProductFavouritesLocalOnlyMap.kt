/*
 * Turns a flow of favourite-entry lists into a flow of Favourite lists that hold only the given
 * product's entries.
 */
package com.ralbenor.model.favourites.implementation.favourites

import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.media.Favourite
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ProductFavouritesLocalOnlyMap(
    private val upstream: Flow<List<ProductFavourites.Entry>>,
    private val productId: ProductId,
    private val favourites: ProductFavourites
) : Flow<List<Favourite>> {

    override suspend fun collect(
        collector: FlowCollector<List<Favourite>>,
    ) {
        // Each collection builds a new ProductFavouritesLocalOnlyMapCollector; favourites is
        // passed along only so the collector can convert entries with toFavourite.
        upstream.collect(
            ProductFavouritesLocalOnlyMapCollector(
                collector,
                productId,
                favourites,
            )
        )
    }

}
