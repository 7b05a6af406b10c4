/*
 * Takes each list of device favourites reported for one product and media type, wraps every item
 * as an Entry tagged with that product id, and swaps them into the shared per-media-type
 * collection held by ProductFavourites. allNaimFavourites must already hold a list for mediaType,
 * or the !! below throws.
 */
package com.ralbenor.model.favourites.implementation.favourites

import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.media.MediaType
import com.ralbenor.model.favourites.implementation.logGroup
import com.ralbenor.naimproduct.model.DeviceFavourite

import kotlinx.coroutines.flow.FlowCollector

internal class FavouritesCollector(
    private val favourites: ProductFavourites,
    private val productId: ProductId,
    private val mediaType: MediaType
) : FlowCollector<List<DeviceFavourite>> {
    override suspend fun emit(value: List<DeviceFavourite>) {
        // An empty list skips only the log line and still reaches the update below.
        if (value.isNotEmpty()) {
            favourites.logger.log(logGroup, "Product: ${productId.value.take(5)} - ${mediaType.name}: ${value.size}")
        }
        // Replace this product's entries with the freshly reported ones
        favourites.allNaimFavourites[mediaType]!!
            .removeAllAndAdd(value.map {
                ProductFavourites.Entry(productId, it)
            }) { entry ->
                entry.productId == productId
            }
    }
}
