/*
 * Turns each emitted Inputs value into a list of InputListItem, one per child, and forwards that
 * list downstream.
 */
package com.ralbenor.nstream.device.leolib

import com.prirador.domain.entities.settings.input.InputListItem
import com.ralbenor.leolib.data.model.inputs.Inputs

import kotlinx.coroutines.flow.FlowCollector

internal class InputSettingsManagerImplGetInputsCollector<T>(
    private val downstream: FlowCollector<List<InputListItem>>,
    private val manager: InputSettingsManagerImpl,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // T is unchecked, so a value that is not Inputs throws ClassCastException here; no
        // children yields an empty list.
        downstream.emit(value.let { it as Inputs }.children.map {
            InputListItem(it.ussi, manager.getLocalizedName(it), it.alias)
        })
    }
}
