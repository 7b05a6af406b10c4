/*
 * Kotlinx-serializable record holding an SSID, its encryption type and its password.
 */
package com.ralbenor.ble.wifipairing.model

import kotlinx.serialization.Serializable

@Serializable
internal data class NetworkConnect(
    val ssid: String,
    val encryption: NetworkEncryption,
    val password: String
)
