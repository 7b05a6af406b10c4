/*
 * Moshi adapter that converts BluetoothConnectionState to and from an integer code; unlike most
 * adapters here, it also accepts null when writing.
 */
package com.ralbenor.leolib.data.adapters

import com.ralbenor.leolib.data.model.enums.BluetoothConnectionState
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class BluetoothConnectionStateAdapter {
    @ToJson
    fun toJson(value: BluetoothConnectionState?): Int? {
        return value?.value
    }

    @FromJson
    fun fromJson(value: Int?): BluetoothConnectionState {
        // 1–5 give the listed states, and null, 0 or any other code gives BUSY. Reading therefore
        // never returns null, even though writing may produce null.
        return when (value) {
            1 -> BluetoothConnectionState.IDLE
            2 -> BluetoothConnectionState.PAIRING_MODE
            3 -> BluetoothConnectionState.CONNECTING
            4 -> BluetoothConnectionState.CONNECTED
            5 -> BluetoothConnectionState.STREAMING
            else -> BluetoothConnectionState.BUSY
        }
    }
}
