/*
 * Forwards Bluetooth on/off queries to AndroidBluetooth; isEnabled is a getter, so each read asks
 * again instead of holding a value captured at construction.
 */
package com.ralbenor.focal.model.implementations.usescases

import com.prirador.domain.usecases.BluetoothStateUseCases
import com.ralbenor.focal.model.AndroidBluetooth

import kotlinx.coroutines.flow.Flow

class BluetoothStateUseCasesImpl( private val androidBluetooth: AndroidBluetooth): BluetoothStateUseCases {

    override val isEnabled: Boolean
        get() = androidBluetooth.isEnabled()

    override fun observeEnabled(): Flow<Boolean> { return androidBluetooth.observeEnabled() }
}
