/*
 * Translates the library's Bluetooth connection state into a domain enum, inbound only: there is
 * no toLeoLib for it.
 */
package com.prirador.domain.entities.settings.input

enum class BluetoothConnectionState {
    Busy,
    Idle,
    PairingMode,
    Connecting,
    Connected,
    Streaming;

    companion object {
        /**
         * Maps upper-snake library constants to camel-case domain constants one to one; the when
         * is exhaustive over a non-null argument, so it returns a non-null value.
         */
        fun fromLeoLib(bluetoothConnectionState: com.ralbenor.leolib.data.model.enums.BluetoothConnectionState) =
            when (bluetoothConnectionState) {
                com.ralbenor.leolib.data.model.enums.BluetoothConnectionState.BUSY -> Busy
                com.ralbenor.leolib.data.model.enums.BluetoothConnectionState.IDLE -> Idle
                com.ralbenor.leolib.data.model.enums.BluetoothConnectionState.PAIRING_MODE -> PairingMode
                com.ralbenor.leolib.data.model.enums.BluetoothConnectionState.CONNECTING -> Connecting
                com.ralbenor.leolib.data.model.enums.BluetoothConnectionState.CONNECTED -> Connected
                com.ralbenor.leolib.data.model.enums.BluetoothConnectionState.STREAMING -> Streaming
            }
    }
}
