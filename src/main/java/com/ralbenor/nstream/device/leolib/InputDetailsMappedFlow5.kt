/*
 * Adapts a flow of Input into a flow of InputDetails.Generic by collecting the upstream through a
 * GetInputDetailsMap5Collector that holds the caller's collector and the manager.
 */
package com.ralbenor.nstream.device.leolib

import com.prirador.domain.entities.settings.input.InputDetails
import com.ralbenor.leolib.data.model.inputs.Input
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class InputDetailsMappedFlow5(
        private val upstream: Flow<Input>,
        private val manager: InputSettingsManagerImpl
    ) : Flow<InputDetails.Generic> {

    override suspend fun collect(collector: FlowCollector<InputDetails.Generic>) {
        // Nothing runs until collect is called, and each call subscribes to the upstream again
        // with a fresh collector.
        return upstream.collect(
            GetInputDetailsMap5Collector(
                downstream = collector,
                manager = manager
            )
        )
    }
}
