/*
 * Turns each Inputs value from an upstream flow into one list of InputListItem. The manager
 * filters the children first, and each input that passes becomes an item built from its ussi,
 * localized name and alias.
 */
package com.ralbenor.nstream.device.leolib

import com.prirador.domain.entities.settings.input.InputListItem
import com.ralbenor.leolib.data.model.inputs.Input
import com.ralbenor.leolib.data.model.inputs.Inputs
import kotlinx.coroutines.flow.FlowCollector

class InputSettingsInputsMappedCollector1<T>(
    private val collector: FlowCollector<List<InputListItem>>,
    private val manager: InputSettingsManagerImpl
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        val inputs = value as Inputs
        // Items keep the order that the filter returns. If no children pass, an empty list is
        // still emitted.
        val result = manager
            .applyInputSettingsFilter(inputs.children)
            .map { input: Input ->
                InputListItem(
                    ussi = input.ussi,
                    localizedName = manager.getLocalizedName(input),
                    alias = input.alias
                )
            }
        return collector.emit(result)
    }
}
