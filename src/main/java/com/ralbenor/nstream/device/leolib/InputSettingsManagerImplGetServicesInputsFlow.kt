/*
 * Adapts a flow of Inputs into a flow of filtered InputListItem lists and hands the work for each
 * emission to the services inputs collector.
 */
package com.ralbenor.nstream.device.leolib

import com.prirador.domain.entities.settings.input.InputListItem
import com.ralbenor.leolib.data.model.inputs.Inputs

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class InputSettingsManagerImplGetServicesInputsFlow(
    private val flow: Flow<Inputs>,
    private val manager: InputSettingsManagerImpl,
) : Flow<List<InputListItem>> {
    override suspend fun collect(collector: FlowCollector<List<InputListItem>>) {
        // Each collect call creates a new services collector around the caller's collector, using
        // the same manager.
        flow.collect(InputSettingsManagerImplGetServicesInputsCollector(collector, manager))
    }
}
