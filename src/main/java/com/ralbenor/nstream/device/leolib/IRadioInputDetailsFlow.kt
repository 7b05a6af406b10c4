/*
 * Wraps an input flow so that collecting it yields IRadio input details. Each collect call
 * collects the upstream once through a fresh IRadio mapping collector.
 */
package com.ralbenor.nstream.device.leolib

import com.prirador.domain.entities.settings.input.InputDetails
import com.ralbenor.leolib.data.model.inputs.Input

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class IRadioInputDetailsFlow(
    private val flow: Flow<Input>,
    private val manager: InputSettingsManagerImpl
) : Flow<InputDetails.IRadio> {

    override suspend fun collect(collector: FlowCollector<InputDetails.IRadio>) {
        flow.collect(IRadioInputDetailsCollector(collector, manager))
    }
}
