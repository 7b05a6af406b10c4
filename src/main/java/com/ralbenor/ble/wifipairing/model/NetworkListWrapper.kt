package com.ralbenor.ble.wifipairing.model

import kotlinx.serialization.Serializable

/**
 * The network list message the device sends, assembled from its chunks.
 */
@Serializable
data class NetworkListWrapper(
    val list: List<NetworkListItem>
)
