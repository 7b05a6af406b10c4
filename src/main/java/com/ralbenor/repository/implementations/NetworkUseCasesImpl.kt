/*
 * Implements the network use cases by looking up the product's NetworkManager in the NaimProducts
 * repository on every call and passing the arguments through unchanged. No state is kept here, so
 * each call uses whatever manager the repository holds for that product id at that moment. Reads
 * come back as a flow or through suspend calls, and writes return nothing.
 */
package com.ralbenor.repository.implementations

import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.network.NetworkDetails
import com.prirador.domain.entities.network.NetworkInterfaceType
import com.prirador.domain.entities.network.WiredInterfaceDetails
import com.prirador.domain.entities.network.WirelessInterfaceDetails
import com.prirador.domain.usecases.NetworkUseCases
import com.ralbenor.naimproduct.model.leolib.NetworkManager
import com.ralbenor.naimproductrepository.models.NaimProducts
import kotlinx.coroutines.flow.Flow

class NetworkUseCasesImpl(private val repo: NaimProducts) : NetworkUseCases {

    /**
     * The non-null assertion makes every method throw NullPointerException when the repository has
     * no network manager for the product id, so the product must be known to the repository before
     * any call.
     */
    private fun getNetworkManager(productId: ProductId): NetworkManager {
        return repo.getLeoLibNetworkManager(productId)!!
    }

    override fun getDetailsFlow(productId: ProductId): Flow<NetworkDetails> {
        return getNetworkManager(productId).detailsFlow
    }

    override suspend fun getWiredDetails(productId: ProductId): WiredInterfaceDetails {
        return getNetworkManager(productId).getWiredInterfaceDetails()
    }

    override suspend fun getWirelessDetails(productId: ProductId): WirelessInterfaceDetails {
        return getNetworkManager(productId).getWirelessInterfaceDetails()
    }

    override fun setHostname(productId: ProductId, hostname: String) {
        getNetworkManager(productId).setHostname(hostname)
    }

    override fun setSmbV1Enabled(productId: ProductId, enabled: Boolean) {
        getNetworkManager(productId).setSmbV1Enabled(enabled)
    }

    override suspend fun enableDhcp(productId: ProductId, type: NetworkInterfaceType) {
        getNetworkManager(productId).enableDhcp(type)
    }

    override suspend fun updateNetworkSettings(
        productId: ProductId,
        type: NetworkInterfaceType,
        ipAddress: String,
        netmask: String,
        gateway: String,
        dns1: String,
        dns2: String
    ) {
        // The arguments pass through in the same order, and the address strings are not checked
        // here.
        getNetworkManager(productId).updateNetworkSettings(
            type,
            ipAddress,
            netmask,
            gateway,
            dns1,
            dns2
        )
    }
}
