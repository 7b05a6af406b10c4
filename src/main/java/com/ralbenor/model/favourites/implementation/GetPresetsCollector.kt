/*
 * Keeps only the entries whose productId equals the given one and emits their presets in the same
 * order. If no entry matches, it emits an empty list.
 */
package com.ralbenor.model.favourites.implementation

import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.media.Preset

import kotlinx.coroutines.flow.FlowCollector

internal class GetPresetsCollector(private val collector: FlowCollector<List<Preset>>, private val productId: ProductId): FlowCollector<List<PresetsImpl.Entry>> {
    override suspend fun emit(value: List<PresetsImpl.Entry>) {
        collector.emit(value.filter { it.productId == productId }.map { it.preset })
    }
}
