/*
 * Adapts a Flow of Input into a Flow of InputDetails.Generic. Nothing runs until collect is
 * called, and then each upstream value is handled by an AnalogueInputDetailsCollector built from
 * the caller's collector and the manager.
 */
package com.ralbenor.nstream.device.leolib

import com.prirador.domain.entities.settings.input.InputDetails
import com.ralbenor.leolib.data.model.inputs.Input
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class GetInputDetailsMap10Flow(
    private val upstream: Flow<Input>,
    private val manager: InputSettingsManagerImpl
) : Flow<InputDetails.Generic> {
    /**
     * A new collector is created for every collect call, so concurrent or repeated collections
     * keep no shared per-collection state beyond the manager.
     */
    override suspend fun collect(collector: FlowCollector<InputDetails.Generic>) =
        upstream.collect(AnalogueInputDetailsCollector(collector, manager))
}
