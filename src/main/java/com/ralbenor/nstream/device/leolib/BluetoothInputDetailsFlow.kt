/*
 * Exposes an input flow as a flow of Bluetooth input details by wrapping each downstream collector
 * in a mapping collector.
 */
package com.ralbenor.nstream.device.leolib

import com.prirador.domain.entities.settings.input.InputDetails
import com.ralbenor.leolib.data.model.inputs.Input

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class BluetoothInputDetailsFlow(
    private val flow: Flow<Input>,
    private val manager: InputSettingsManagerImpl
) : Flow<InputDetails.Bluetooth> {

    override suspend fun collect(collector: FlowCollector<InputDetails.Bluetooth>) {
        // Each collect call collects the upstream flow anew.
        return flow.collect(BluetoothInputDetailsCollector(collector, manager))
    }
}
