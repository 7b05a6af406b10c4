/*
 * Maps each emitted value, cast to Input.Qobuz, to an InputDetails.Qobuz for the downstream
 * collector, pairing the raw name with the manager's localized name and keeping the username.
 */
package com.ralbenor.nstream.device.leolib

import com.prirador.domain.entities.settings.input.InputDetails
import com.prirador.domain.entities.settings.input.QobuzQuality
import com.ralbenor.leolib.data.model.inputs.Input

import kotlinx.coroutines.flow.FlowCollector

internal class InputSettingsManagerImplGetQobuzInputDetailsCollector<T>(
    private val downstream: FlowCollector<InputDetails.Qobuz>,
    private val manager: InputSettingsManagerImpl,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // The quality is converted through QobuzQuality.fromLeoLib, and disabled is negated, so a
        // disabled input passes false; values of any other type fail the cast.
        downstream.emit(value.let { it as Input.Qobuz }.let { qobuz ->
            InputDetails.Qobuz(
                qobuz.ussi,
                qobuz.name,
                manager.getLocalizedName(qobuz),
                qobuz.disabled.not(),
                QobuzQuality.fromLeoLib(qobuz.quality),
                qobuz.username,
            )
        })
    }
}
