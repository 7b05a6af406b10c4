/*
 * Converts each emitted value, cast to Input.Preamp, into an InputDetails.Preamp and hands it to
 * the downstream collector, passing ussi, name, alias, trim and unity gain across.
 */
package com.ralbenor.nstream.device.leolib

import com.prirador.domain.entities.settings.input.InputDetails
import com.ralbenor.leolib.data.model.inputs.Input

import kotlinx.coroutines.flow.FlowCollector

internal class InputSettingsManagerImplGetPreampInputDetailsCollector<T>(
    private val downstream: FlowCollector<InputDetails.Preamp>,
    private val manager: InputSettingsManagerImpl,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // The disabled flag is negated before it is passed on, so a disabled preamp yields false;
        // a value that is not Input.Preamp throws ClassCastException.
        downstream.emit(value.let { it as Input.Preamp }.let { preamp ->
            InputDetails.Preamp(
                preamp.ussi,
                preamp.name,
                manager.getLocalizedName(preamp),
                preamp.disabled.not(),
                preamp.alias,
                preamp.trim,
                preamp.unityGain,
            )
        })
    }
}
