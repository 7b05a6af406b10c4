/*
 * Int codes for the Bluetooth connection states, from BUSY at 0 through STREAMING at 5.
 */
package com.ralbenor.leolib.data.model.enums

enum class BluetoothConnectionState(override val value: Int) : EnumValue { BUSY(0), IDLE(1), PAIRING_MODE(2), CONNECTING(3), CONNECTED(4), STREAMING(5) }
