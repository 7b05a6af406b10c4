/*
 * Turns each Input from an upstream flow into an InputDetails.Tidal and passes it downstream,
 * using the manager only for the localized name.
 */
package com.ralbenor.nstream.device.leolib

import com.prirador.domain.entities.settings.input.InputDetails
import com.prirador.domain.entities.settings.input.TidalAuthenticationType
import com.prirador.domain.entities.settings.input.TidalQuality
import com.ralbenor.leolib.data.model.inputs.Input
import kotlinx.coroutines.flow.FlowCollector

class TidalInputDetailsCollector(
    private val collector: FlowCollector<InputDetails.Tidal>,
    private val manager: InputSettingsManagerImpl,
) : FlowCollector<Input> {

    /**
     * Every upstream value must be an Input.Tidal; any other subtype makes the cast throw
     * ClassCastException, which ends the collection.
     */
    override suspend fun emit(value: Input) =
        collector.emit((value as Input.Tidal).let {
            // enabled is the inverse of the source's disabled flag.
            InputDetails.Tidal(
                it.ussi,
                it.name,
                manager.getLocalizedName(it),
                !it.disabled,
                TidalAuthenticationType.fromLeoLib(it.authentication),
                TidalQuality.fromLeoLib(it.bitrate),
                it.username,
                it.supportsTidalMax,
            )
        })
}
