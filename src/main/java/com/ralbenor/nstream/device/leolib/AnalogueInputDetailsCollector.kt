/*
 * Converts each analogue input arriving on a flow into a generic input-details entity and passes
 * it on to a downstream collector. The settings manager supplies the localized name, and the
 * sensitivity is converted into the domain type.
 */
package com.ralbenor.nstream.device.leolib

import com.prirador.domain.entities.settings.input.InputDetails
import com.prirador.domain.entities.settings.input.Sensitivity
import com.ralbenor.leolib.data.model.inputs.Input

import kotlinx.coroutines.flow.FlowCollector

class AnalogueInputDetailsCollector<T>(
    private val collector: FlowCollector<InputDetails.Generic>,
    private val manager: InputSettingsManagerImpl
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // An element of any other Input subtype makes this cast throw ClassCastException, which
        // ends the collection.
        val source = value as Input.Analogue
        // renaming and the remaining settings keep their defaults
        val details = InputDetails.Generic(
            ussi = source.ussi,
            enabled = source.disabled.not(),
            name = source.name,
            localizedName = manager.getLocalizedName(source),
            alias = source.alias,
            trim = source.trim,
            delay = source.delay,
            autoDim = source.autoDim,
            inputSensitivity = Sensitivity.fromLeoLib(source.sensitivity),
            fixedVolume = source.unityGain
        )
        // Suspends until the downstream collector has handled the entity.
        collector.emit(details)
    }

}
