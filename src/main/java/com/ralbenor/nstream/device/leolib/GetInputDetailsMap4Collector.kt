/*
 * Maps DAB Input values to InputDetails.Generic for the downstream collector. Trim and delay are
 * not set here, so Generic's defaults apply.
 */
package com.ralbenor.nstream.device.leolib

import com.prirador.domain.entities.settings.input.InputDetails
import com.ralbenor.leolib.data.model.inputs.Input
import kotlinx.coroutines.flow.FlowCollector

class GetInputDetailsMap4Collector(
    private val downstream: FlowCollector<InputDetails.Generic>,
    private val manager: InputSettingsManagerImpl
) : FlowCollector<Input> {
    override suspend fun emit(value: Input) = downstream.emit(
        (value as Input.DAB).let {
            InputDetails.Generic(
                it.ussi,
                it.name, manager.getLocalizedName(it), !it.disabled, it.alias,
                autoDim = it.autoDim
            )
        }
    )
}
