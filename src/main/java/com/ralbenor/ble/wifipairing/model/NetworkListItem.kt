/*
 * One WiFi network entry of a NetworkList; encryption serializes through NetworkEncryption's
 * serial names.
 */
package com.ralbenor.ble.wifipairing.model

import kotlinx.serialization.Serializable

@Serializable
data class NetworkListItem(
    val ssid: String,
    val frequency: Int,
    val rssi: Int,
    val encryption: NetworkEncryption
)
