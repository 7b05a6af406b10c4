/*
 * Converts each IRadio input from an upstream flow into an InputDetails.Generic and passes it to
 * the wrapped collector, with the manager supplying the localized name; InputDetailsMappedFlow6
 * creates one per collection.
 */
package com.ralbenor.nstream.device.leolib

import com.prirador.domain.entities.settings.input.InputDetails
import com.ralbenor.leolib.data.model.inputs.Input
import kotlinx.coroutines.flow.FlowCollector

class InputDetailsMappedCollector6<T>(
    private val collector: FlowCollector<InputDetails.Generic>,
    private val manager: InputSettingsManagerImpl
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // Throws ClassCastException if the value is not an Input.IRadio.
        val input = value as Input.IRadio
        // autoDim is omitted, so its default applies.
        val result = InputDetails.Generic(
            ussi = input.ussi,
            name = input.name,
            localizedName = manager.getLocalizedName(input),
            enabled = input.disabled.not(),
            alias = input.alias
        )
        return collector.emit(result)
    }
}
