/*
 * A paired device: its name, byte-array address and two connection flags.
 */
package com.garmevio.bluetoothheadphones.models

data class PairedDevice(
    val name: String,
    val address: ByteArray,
    val connected: Boolean,
    val appConnected: Boolean,
)
