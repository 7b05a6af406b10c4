/*
 * Converts each digital Input into an InputDetails.Generic carrying trim, delay and autoDim, and
 * forwards it downstream. Each emit suspends until the downstream collector has accepted the
 * mapped value.
 */
package com.ralbenor.nstream.device.leolib

import com.prirador.domain.entities.settings.input.InputDetails
import com.ralbenor.leolib.data.model.inputs.Input
import kotlinx.coroutines.flow.FlowCollector

class GetInputDetailsMap11Collector(
    private val downstream: FlowCollector<InputDetails.Generic>,
    private val manager: InputSettingsManagerImpl
) : FlowCollector<Input> {
    override suspend fun emit(value: Input) =
        downstream.emit(
            (value as Input.Digital).let {
                InputDetails.Generic(
                    it.ussi,
                    it.name, manager.getLocalizedName(it), !it.disabled, it.alias,
                    trim = it.trim, delay = it.delay, autoDim = it.autoDim
                )
            }
        )
}
