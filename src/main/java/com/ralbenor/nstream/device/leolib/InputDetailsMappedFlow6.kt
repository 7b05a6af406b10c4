/*
 * Adapts a flow of IRadio inputs into a flow of InputDetails.Generic by collecting the upstream
 * through an InputDetailsMappedCollector6 wrapped around the caller's collector.
 */
package com.ralbenor.nstream.device.leolib

import com.prirador.domain.entities.settings.input.InputDetails
import com.ralbenor.leolib.data.model.inputs.Input
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class InputDetailsMappedFlow6(
    private val upstream: Flow<Input.IRadio>,
    private val manager: InputSettingsManagerImpl
) : Flow<InputDetails.Generic> {

    override suspend fun collect(collector: FlowCollector<InputDetails.Generic>) {
        // The flow is cold: each collect call subscribes to the upstream again with a new
        // collector.
        return upstream.collect(
            InputDetailsMappedCollector6(
                collector = collector,
                manager = manager
            )
        )
    }
}
