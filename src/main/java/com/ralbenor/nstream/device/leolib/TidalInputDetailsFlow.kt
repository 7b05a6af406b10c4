/*
 * Wraps a Flow<Input> as a cold Flow<InputDetails.Tidal>, so each collect subscribes to the source
 * again.
 */
package com.ralbenor.nstream.device.leolib

import com.prirador.domain.entities.settings.input.InputDetails
import com.ralbenor.leolib.data.model.inputs.Input
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class TidalInputDetailsFlow(
    private val flow: Flow<Input>,
    private val manager: InputSettingsManagerImpl,
) : Flow<InputDetails.Tidal> {

    /**
     * Any exception thrown by the mapping collector ends this collect.
     */
    override suspend fun collect(collector: FlowCollector<InputDetails.Tidal>) =
        flow.collect(TidalInputDetailsCollector(collector, manager))
}
