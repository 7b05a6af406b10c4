/*
 * Holds one device's name, address, type, pairing flag and signal readings.
 */
package com.prirador.domain.entities.rooms

data class FocalProduct(
    val deviceName: String,
    val deviceAddress: String,
    val productType: FocalProductType,
    val image: Int,
    val inPairingMode: Boolean,
    val signalStrength: List<Int>,
)
