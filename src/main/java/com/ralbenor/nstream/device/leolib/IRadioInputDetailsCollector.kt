/*
 * Converts each IRadio input from an upstream flow into IRadio input details and emits them
 * downstream. Its source is mapped through IRadioType, and its disabled flag is inverted into
 * enabled.
 */
package com.ralbenor.nstream.device.leolib

import com.prirador.domain.entities.settings.input.IRadioType
import com.prirador.domain.entities.settings.input.InputDetails
import com.ralbenor.leolib.data.model.inputs.Input

import kotlinx.coroutines.flow.FlowCollector

class IRadioInputDetailsCollector<T>(
    private val collector: FlowCollector<InputDetails.IRadio>,
    private val manager: InputSettingsManagerImpl
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // Elements that are not Input.IRadio throw ClassCastException and stop collection.
        val input = value as Input.IRadio
        val details = InputDetails.IRadio(
            ussi = input.ussi,
            name = input.name,
            localizedName = manager.getLocalizedName(input),
            source = IRadioType.fromLeoLib(input.source),
            enabled = input.disabled.not()
        )
        collector.emit(details)
    }
}
