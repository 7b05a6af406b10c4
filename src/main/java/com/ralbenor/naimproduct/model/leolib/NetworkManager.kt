/*
 * Streams network details, fetches wired and wireless interface details through suspending calls,
 * and changes network settings.
 */
package com.ralbenor.naimproduct.model.leolib

import com.prirador.domain.entities.network.NetworkDetails
import com.prirador.domain.entities.network.NetworkInterfaceType
import com.prirador.domain.entities.network.WiredInterfaceDetails
import com.prirador.domain.entities.network.WirelessInterfaceDetails
import kotlinx.coroutines.flow.Flow

interface NetworkManager {
    val detailsFlow: Flow<NetworkDetails>

    suspend fun getWiredInterfaceDetails(): WiredInterfaceDetails
    suspend fun getWirelessInterfaceDetails(): WirelessInterfaceDetails

    /**
     * All six values are non-null strings, so callers must supply both DNS entries.
     */
    suspend fun updateNetworkSettings(type: NetworkInterfaceType, ipAddress: String, netmask: String, gateway: String, dns1: String, dns2: String)
    suspend fun enableDhcp(type: NetworkInterfaceType)

    /**
     * Unlike the interface calls above, these two setters do not suspend.
     */
    fun setSmbV1Enabled(enabled: Boolean)
    fun setHostname(hostname: String)
}
