/*
 * Exposes whether Wi-Fi is switched on and an id for the current network.
 */
package com.ralbenor.nstream.provisioning

import com.ralbenor.types.NetworkId

interface WifiNetwork {
    val isWifiEnabled: Boolean
    val currentNetworkId: NetworkId
}
