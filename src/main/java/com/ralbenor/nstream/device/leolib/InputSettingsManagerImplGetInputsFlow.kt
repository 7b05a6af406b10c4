/*
 * Lazily maps a flow of Inputs to a flow of InputListItem lists, with each emission converted by
 * the inputs collector.
 */
package com.ralbenor.nstream.device.leolib

import com.prirador.domain.entities.settings.input.InputListItem
import com.ralbenor.leolib.data.model.inputs.Inputs

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class InputSettingsManagerImplGetInputsFlow(
    private val flow: Flow<Inputs>,
    private val manager: InputSettingsManagerImpl,
) : Flow<List<InputListItem>> {
    override suspend fun collect(collector: FlowCollector<List<InputListItem>>) {
        // Each collect call wraps the caller's collector in a new mapping collector bound to the
        // same manager.
        flow.collect(InputSettingsManagerImplGetInputsCollector(collector, manager))
    }
}
