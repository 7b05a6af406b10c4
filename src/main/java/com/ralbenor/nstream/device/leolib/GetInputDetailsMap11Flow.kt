/*
 * A cold Flow that turns Input values into InputDetails.Generic by delegating to
 * GetInputDetailsMap11Collector. No work happens until a caller collects it.
 */
package com.ralbenor.nstream.device.leolib

import com.prirador.domain.entities.settings.input.InputDetails
import com.ralbenor.leolib.data.model.inputs.Input
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class GetInputDetailsMap11Flow(
    private val upstream: Flow<Input>,
    private val manager: InputSettingsManagerImpl
) : Flow<InputDetails.Generic> {
    /**
     * Every collect wraps the caller's collector in a fresh GetInputDetailsMap11Collector, with
     * both sharing the same manager.
     */
    override suspend fun collect(collector: FlowCollector<InputDetails.Generic>) =
        upstream.collect(GetInputDetailsMap11Collector(collector, manager))
}
