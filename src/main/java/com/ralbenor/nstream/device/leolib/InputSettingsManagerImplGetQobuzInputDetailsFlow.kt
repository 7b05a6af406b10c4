/*
 * Exposes a flow of Input as a flow of InputDetails.Qobuz, converting upstream elements one at a
 * time during collection.
 */
package com.ralbenor.nstream.device.leolib

import com.prirador.domain.entities.settings.input.InputDetails
import com.ralbenor.leolib.data.model.inputs.Input

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class InputSettingsManagerImplGetQobuzInputDetailsFlow(
    private val flow: Flow<Input>,
    private val manager: InputSettingsManagerImpl,
) : Flow<InputDetails.Qobuz> {
    override suspend fun collect(collector: FlowCollector<InputDetails.Qobuz>) {
        // Emission runs in the collecting coroutine, so a failed cast or a downstream exception
        // ends collection of the source.
        flow.collect(InputSettingsManagerImplGetQobuzInputDetailsCollector(collector, manager))
    }
}
