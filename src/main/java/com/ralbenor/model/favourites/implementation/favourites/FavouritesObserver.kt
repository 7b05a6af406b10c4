/*
 * Collects one product's favourites flow for a single media type, passing each emitted list to a
 * FavouritesCollector that writes it into the shared ProductFavourites state; invoke suspends
 * until output completes.
 */
package com.ralbenor.model.favourites.implementation.favourites

import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.media.MediaType
import com.ralbenor.naimproduct.model.DeviceFavourite

import kotlinx.coroutines.flow.Flow

internal class FavouritesObserver(
    private val output: Flow<List<DeviceFavourite>>,
    private val favourites: ProductFavourites,
    private val productId: ProductId,
    private val mediaType: MediaType
) {
    suspend operator fun invoke() {
        output.collect(FavouritesCollector(favourites, productId, mediaType))
    }
}
