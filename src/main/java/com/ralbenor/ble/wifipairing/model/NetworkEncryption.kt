/*
 * Encryption kinds of a WiFi network; serialized form uses the lowercase SerialName strings, not
 * the constant names.
 */
package com.ralbenor.ble.wifipairing.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class NetworkEncryption {
    @SerialName("none")
    NONE,

    @SerialName("wep")
    WEP,

    @SerialName("wpapsk")
    WPA_PSK
}
