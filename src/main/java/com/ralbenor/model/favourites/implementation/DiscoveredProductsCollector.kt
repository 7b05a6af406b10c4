/*
 * Receives batches of product ids and records each one in the discoveredProducts of the shared
 * PresetsImpl. It calls observePresets only for ids whose add returns true and skips all others.
 */
package com.ralbenor.model.favourites.implementation

import com.prirador.domain.entities.ids.ProductId

import kotlinx.coroutines.flow.FlowCollector

internal class DiscoveredProductsCollector(private val presets: PresetsImpl): FlowCollector<Collection<ProductId>> {
    // Starts observing presets only for products not seen before
    override suspend fun emit(value: Collection<ProductId>) {
        value.forEach {
            if (presets.discoveredProducts.add(it)) {
                presets.observePresets(it)
            }
        }
    }

}
