/*
 * Acts as a suspending function that keeps only the favourite entries the target product is
 * allowed to see among those of other products, then converts each kept entry into a Favourite.
 */
package com.ralbenor.model.favourites.implementation.favourites

import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.media.Favourite
import com.ralbenor.model.favourites.implementation.isProductAbleToSeeAnotherProductsFavourites

internal class AvailableFavouritesForProductFilter(private val targetProduct: ProductId,
                                          private val favourites: ProductFavourites):
    suspend (Collection<ProductId>, Collection<ProductFavourites.Entry>) -> List<Favourite> {

    /**
     * Entries keep their input order, the check also receives the given product ids and the shared
     * naimProducts of favourites, and an empty input gives an empty list.
     */
    override suspend fun invoke(naimProductIds: Collection<ProductId>, favouritesForProducts: Collection<ProductFavourites.Entry>) =
        favouritesForProducts.filter { isProductAbleToSeeAnotherProductsFavourites(targetProduct, it.productId, naimProductIds, favourites.naimProducts) }
            .map { favourites.toFavourite(it.favourite) }

}
