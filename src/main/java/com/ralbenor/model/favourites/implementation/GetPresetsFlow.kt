/*
 * Preset flow for one product. Each collect starts a new collection of upstream, and
 * GetPresetsCollector reduces every entry list to that product's presets before the downstream
 * collector receives it.
 */
package com.ralbenor.model.favourites.implementation

import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.media.Preset

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class GetPresetsFlow(private val upstream: Flow<List<PresetsImpl.Entry>>, private val productId: ProductId): Flow<List<Preset>> {
    override suspend fun collect(collector: FlowCollector<List<Preset>>) {
        upstream.collect(GetPresetsCollector(collector, productId))
    }
}
