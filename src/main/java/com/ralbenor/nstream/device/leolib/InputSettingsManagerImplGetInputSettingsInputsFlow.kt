/*
 * Adapts a flow of Inputs into a flow of InputListItem lists by collecting the source through an
 * InputSettingsInputsMappedCollector1 built from the caller's collector and the manager.
 */
package com.ralbenor.nstream.device.leolib

import com.prirador.domain.entities.settings.input.InputListItem
import com.ralbenor.leolib.data.model.inputs.Inputs

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class InputSettingsManagerImplGetInputSettingsInputsFlow(
    private val flow: Flow<Inputs>,
    private val manager: InputSettingsManagerImpl,
) : Flow<List<InputListItem>> {
    override suspend fun collect(collector: FlowCollector<List<InputListItem>>) {
        // Nothing upstream runs until collect is called, and each call subscribes to the source
        // again.
        flow.collect(InputSettingsInputsMappedCollector1(collector, manager))
    }
}
