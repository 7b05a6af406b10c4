/*
 * Feeds each batch of discovered product ids into ProductPlaylists and starts playlist observation
 * only for the ids that discoveredProducts accepts as new.
 */
package com.ralbenor.model.favourites.implementation.playlists

import com.prirador.domain.entities.ids.ProductId
import kotlinx.coroutines.flow.FlowCollector

private class DiscoveredProductsCollector(private val playlists: ProductPlaylists) :
	FlowCollector<Collection<ProductId>> {

	override suspend fun emit(value: Collection<ProductId>) {
		for (productId in value) {

			// Observation starts only when add returns true, so an id that add rejects in a later
			// batch is not observed again.
			if (playlists.discoveredProducts.add(productId)) {
				playlists.observePlaylists(productId)
			}
		}
	}
}
