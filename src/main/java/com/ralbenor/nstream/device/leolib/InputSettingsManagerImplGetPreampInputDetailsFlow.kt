/*
 * Wraps a flow of Input so that collecting it yields InputDetails.Preamp values, built for each
 * upstream emission by the preamp details collector.
 */
package com.ralbenor.nstream.device.leolib

import com.prirador.domain.entities.settings.input.InputDetails
import com.ralbenor.leolib.data.model.inputs.Input

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class InputSettingsManagerImplGetPreampInputDetailsFlow(
    private val flow: Flow<Input>,
    private val manager: InputSettingsManagerImpl,
) : Flow<InputDetails.Preamp> {
    override suspend fun collect(collector: FlowCollector<InputDetails.Preamp>) {
        // Every upstream element must be Input.Preamp, because the collector casts it without a
        // check.
        flow.collect(InputSettingsManagerImplGetPreampInputDetailsCollector(collector, manager))
    }
}
