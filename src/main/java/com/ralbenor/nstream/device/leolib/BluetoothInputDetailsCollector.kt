/*
 * Maps each Bluetooth input from an upstream flow into a Bluetooth input-details entity and emits
 * it downstream. The module type and connection state are converted into domain types on the way.
 */
package com.ralbenor.nstream.device.leolib

import com.prirador.domain.entities.settings.input.BluetoothConnectionState
import com.prirador.domain.entities.settings.input.BluetoothModuleType
import com.prirador.domain.entities.settings.input.InputDetails
import com.ralbenor.leolib.data.model.inputs.Input

import kotlinx.coroutines.flow.FlowCollector

class BluetoothInputDetailsCollector<T>(
    private val collector: FlowCollector<InputDetails.Bluetooth>,
    private val manager: InputSettingsManagerImpl
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // Elements that are not Bluetooth inputs throw ClassCastException here and end collection.
        val source = value as Input.Bluetooth
        // Enabled is the negation of the source's disabled flag, so a disabled input becomes
        // enabled = false.
        val details = InputDetails.Bluetooth(
            ussi = source.ussi,
            name = source.name,
            localizedName = manager.getLocalizedName(source),
            enabled = source.disabled.not(),
            alias = source.alias,
            version = source.version,
            automaticPairingEnabled = source.automaticPairingEnabled,
            moduleType = BluetoothModuleType.fromLeoLib(source.moduleType),
            connectionState = BluetoothConnectionState.fromLeoLib(source.connectionState)
        )
        // Emission suspends until the downstream collector returns.
        collector.emit(details)
    }
}
