package com.ralbenor.ble.core.gatt

import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow

/**
 * A connection to one BLE device's GATT server. Requests are queued and run one at a time.
 */
interface BluetoothGattWrapper {
    val connectionState: SharedFlow<Int>
    val services: SharedFlow<List<BluetoothGattService>>
    val mtuSize: SharedFlow<Int>

    fun subscribe()
    fun unsubscribe()

    suspend fun readCharacteristic(characteristic: BluetoothGattCharacteristic): ByteArray?
    suspend fun readCharacteristic(serviceUuidString: String, characteristicUuidString: String): ByteArray?

    fun readCharacteristicAsFlow(characteristic: BluetoothGattCharacteristic): Flow<ByteArray?>
    fun readCharacteristicAsFlow(serviceUuidString: String, characteristicUuidString: String): Flow<ByteArray?>

    suspend fun writeCharacteristic(
        characteristic: BluetoothGattCharacteristic,
        value: ByteArray,
        writeType: Int = BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
    ): Boolean

    suspend fun writeCharacteristic(
        serviceUuidString: String,
        characteristicUuidString: String,
        value: ByteArray,
        writeType: Int = BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
    ): Boolean

    suspend fun readDescriptor(descriptor: BluetoothGattDescriptor): ByteArray?
    suspend fun readDescriptor(serviceUuidString: String, characteristicUuidString: String, descriptorUuidString: String): ByteArray?

    suspend fun writeDescriptor(descriptor: BluetoothGattDescriptor, value: ByteArray): Boolean
    suspend fun writeDescriptor(
        serviceUuidString: String,
        characteristicUuidString: String,
        descriptorUuidString: String,
        value: ByteArray
    ): Boolean

    /** The size is requested on every connection, before service discovery. */
    fun setRequestedMtuSize(size: Int)
}

val BluetoothGattCharacteristic.canRead: Boolean
    get() = properties and BluetoothGattCharacteristic.PROPERTY_READ != 0

val BluetoothGattCharacteristic.canWrite: Boolean
    get() = properties and (BluetoothGattCharacteristic.PROPERTY_WRITE or
        BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) != 0

val BluetoothGattCharacteristic.canNotify: Boolean
    get() = properties and (BluetoothGattCharacteristic.PROPERTY_NOTIFY or
        BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0
