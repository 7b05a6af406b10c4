package com.ralbenor.model.favourites.implementation.favourites

import com.prirador.domain.entities.ids.ProductId
import kotlinx.coroutines.flow.FlowCollector

/**
 * A [FlowCollector] which remembers each newly discovered [ProductId] and starts observing
 * its favourites.
 */
private class ProductFavouritesDiscoveryCollector(private val favourites: ProductFavourites) : FlowCollector<Collection<ProductId>> {

    /**
     * Observe favourites from each new [ProductId] discovered.
     */
    override suspend fun emit(value: Collection<ProductId>) {
        value.forEach {
            // add returns true only for ids not already held, so each product is observed once,
            // even when repeated across emissions or duplicated within one.
            if (favourites.discoveredProducts.add(it)) {
                favourites.observeFavourites(it)
            }
        }
    }

}
