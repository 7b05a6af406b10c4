/*
 * Declares initialising a product on a network from a discovery result, a cached product or an IP
 * address; the suspending IP variant returns a Boolean.
 */
package com.ralbenor.provisioning

import com.ralbenor.discovery.Discovered
import com.ralbenor.types.IpAddress
import com.ralbenor.types.NetworkId

interface NaimProductInitialiser {
    fun initialiseProduct(networkId: NetworkId, discovered: Discovered)

    fun initialiseProduct(networkId: NetworkId, product: CachedProduct)

    suspend fun initialiseProduct(networkId: NetworkId, ipAddress: IpAddress): Boolean

    fun initialiseProductOld(networkId: NetworkId, ipAddress: IpAddress)
}
