/*
 * Adapts an input flow into generic details for CD inputs. Each collect wraps the downstream
 * collector in a CD mapping collector and collects upstream through it.
 */
package com.ralbenor.nstream.device.leolib

import com.prirador.domain.entities.settings.input.InputDetails
import com.ralbenor.leolib.data.model.inputs.Input

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CdInputDetailsFlow(
    private val flow: Flow<Input>,
    private val manager: InputSettingsManagerImpl
) : Flow<InputDetails.Generic> {

    override suspend fun collect(collector: FlowCollector<InputDetails.Generic>) {
        flow.collect(CdInputDetailsCollector(collector, manager))
    }
}
