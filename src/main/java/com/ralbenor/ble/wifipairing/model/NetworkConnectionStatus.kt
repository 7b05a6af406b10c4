package com.ralbenor.ble.wifipairing.model

import kotlinx.serialization.Serializable

/**
 * When a connection attempt with a WiFi network is made we will get a connection status response.
 */
@Serializable
data class NetworkConnectionStatus(
    val id: String,
    val msg: String
) {
    /**
     * Computed once from id at construction; msg plays no part in it.
     */
    val type: NetworkConnectionStatusType = with(NetworkConnectionStatusType) { toType() }
}
