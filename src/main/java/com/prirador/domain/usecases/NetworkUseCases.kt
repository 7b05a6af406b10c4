/*
 * Declares network configuration per product and per NetworkInterfaceType. setSmbV1Enabled and
 * setHostname are synchronous setters with no result, and enableDhcp and updateNetworkSettings are
 * suspend calls that return nothing. Details can be read as a continuous NetworkDetails flow or as
 * one-shot, nullable wired or wireless snapshots.
 */
package com.prirador.domain.usecases

import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.network.NetworkDetails
import com.prirador.domain.entities.network.NetworkInterfaceType
import com.prirador.domain.entities.network.WiredInterfaceDetails
import com.prirador.domain.entities.network.WirelessInterfaceDetails

import kotlinx.coroutines.flow.Flow

interface NetworkUseCases {
    fun setSmbV1Enabled(productId: ProductId, enabled: Boolean)
    fun setHostname(productId: ProductId, hostname: String)

    suspend fun enableDhcp(productId: ProductId, type: NetworkInterfaceType)
    /**
     * Unlike updateSettings in NetworkSettingsUseCases, this call requires every address and none
     * of them may be null.
     */
    suspend fun updateNetworkSettings(productId: ProductId, type: NetworkInterfaceType, ipAddress: String, netmask: String, gateway: String, dns1: String, dns2: String)

    fun getDetailsFlow(productId: ProductId): Flow<NetworkDetails>

    suspend fun getWiredDetails(productId: ProductId): WiredInterfaceDetails?

    suspend fun getWirelessDetails(productId: ProductId): WirelessInterfaceDetails?

}
