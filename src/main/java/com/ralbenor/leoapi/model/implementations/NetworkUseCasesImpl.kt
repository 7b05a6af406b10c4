/*
 * Asks a device at a given IP address for its "network" resource through the injected
 * RequestStrategy and decodes the reply into NetworkEndpoint. The endpoint's nullable fields are
 * then flattened into a Network. A missing string becomes empty, the interface kind is picked from
 * a substring test, and the SMB1 flag keeps null for unknown. Failures from the strategy are
 * passed on unchanged.
 */
package com.ralbenor.leoapi.model.implementations

import com.ralbenor.leoapi.domain.Response
import com.ralbenor.leoapi.domain.entities.network.Network
import com.ralbenor.leoapi.domain.entities.network.NetworkInterfaceType
import com.ralbenor.leoapi.domain.usecases.NetworkUseCases
import com.ralbenor.leoapi.model.api.NetworkEndpoint
import com.ralbenor.leoapi.model.network.RequestStrategy
import com.ralbenor.leoapi.model.network.getMoshi
import com.ralbenor.types.IpAddress
import com.squareup.moshi.JsonAdapter

internal class NetworkUseCasesImpl(private val httpClient: RequestStrategy) : NetworkUseCases {

    override suspend fun get(ipAddress: IpAddress): Response<Network> {
        // The adapter is built from the shared getMoshi instance on each call.
        val networkAdapter: JsonAdapter<NetworkEndpoint> = getMoshi.adapter(NetworkEndpoint::class.java)

        when (val result = httpClient.getRequest(ipAddress, "network", networkAdapter)) {
            is Response.Result -> {

                // orEmpty turns null into "", so callers of Network cannot tell a missing hostname
                // or share setting from an empty one.
                val network = NetworkImpl(
                    friendlyName = result.content.hostname.orEmpty(),
                    current = if (result.content.current?.contains("wireless", ignoreCase = true) == true) NetworkInterfaceType.Wireless else NetworkInterfaceType.Wired,
                    shareIndexNames = result.content.shareIndexNames.orEmpty(),
                    sharePassword = result.content.sharePassword.orEmpty(),
                    shareUserName = result.content.shareUserName.orEmpty(),
                    workgroup = result.content.workgroup.orEmpty(),
                    // "1" means SMB1 is enabled; a missing value stays unknown
                    sambaSmb1 = result.content.sambaSMB1?.let { it == "1" }
                )
                return Response.Result(network)
            }
            is Response.Failed -> {
                // Re-wraps the strategy's failure so it is returned as a Response<Network>.
                return Response.Failed(result.failure)
            }
        }
    }

    /**
     * Being a data class, it gives equality over all seven fields, so two fetches with identical
     * values compare equal.
     */
    private data class NetworkImpl(
        override val friendlyName: String,
        override val current: NetworkInterfaceType,
        override val shareIndexNames: String,
        override val sharePassword: String,
        override val shareUserName: String,
        override val workgroup: String,
        override val sambaSmb1: Boolean?
    ) : Network
}
