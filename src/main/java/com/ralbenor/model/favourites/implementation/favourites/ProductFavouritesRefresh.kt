/*
 * Extension that asks one product's device favourites to force a refresh and hands back the
 * outcome.
 */
package com.ralbenor.model.favourites.implementation.favourites

import com.prirador.domain.entities.ids.ProductId
import com.ralbenor.naimproduct.model.DeviceFavourites
import com.ralbenor.types.Acknowledgement

internal suspend fun ProductFavourites.refreshProduct(
    productId: ProductId
): Acknowledgement<DeviceFavourites.Failure>? {
    // Returns null without refreshing when no favourites are found for the product.
    return naimProducts.getFavouritesForDevice(productId)?.forceRefresh()
}
