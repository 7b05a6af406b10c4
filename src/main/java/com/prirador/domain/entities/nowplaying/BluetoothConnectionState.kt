/*
 * Enumerates Bluetooth link states, from idle through pairing and connecting to streaming.
 */
package com.prirador.domain.entities.nowplaying

enum class BluetoothConnectionState {
    BUSY,
    IDLE,
    PAIRING_MODE,
    CONNECTING,
    CONNECTED,
    STREAMING,
    UNKNOWN
}
