package com.ralbenor.model.favourites.implementation

import com.prirador.domain.entities.ids.ProductId
import com.ralbenor.naimproduct.model.DevicePreset
import kotlinx.coroutines.flow.FlowCollector

internal class ProductPresetsCollector(
    private val presetsImpl: PresetsImpl,
    private val productId: ProductId
) : FlowCollector<List<DevicePreset>?>
{
    override suspend fun emit(value: List<DevicePreset>?) {
        // Each emission replaces this product's entries wholesale; an empty or null list removes them.
        presetsImpl.presets.removeAllAndAdd(value.orEmpty().map {
            PresetsImpl.Entry(productId, presetsImpl.toPreset(it), presetsImpl.createPresetted(it.presetted))
        }) {
            it.productId == productId
        }
    }
}
