/*
 * Builds the services list: the children of each emitted Inputs value go through the manager's
 * services filter, and only the ones it returns become InputListItem entries sent downstream.
 */
package com.ralbenor.nstream.device.leolib

import com.prirador.domain.entities.settings.input.InputListItem
import com.ralbenor.leolib.data.model.inputs.Inputs

import kotlinx.coroutines.flow.FlowCollector

internal class InputSettingsManagerImplGetServicesInputsCollector<T>(
    private val downstream: FlowCollector<List<InputListItem>>,
    private val manager: InputSettingsManagerImpl,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        downstream.emit(
            value.let { it as Inputs }.let { inputs ->
                manager.applyServicesFilter(inputs.children)
                    .map { InputListItem(it.ussi, manager.getLocalizedName(it), it.alias) }
            }
        )
    }
}
