/*
 * Models a product found on the network as a sealed hierarchy: every case carries a product id and
 * IP address, and the Legacy and NetApiAnalyser cases also carry LegacyInfo.
 */
package com.ralbenor.discovery

import com.prirador.domain.entities.ids.ProductId
import com.ralbenor.types.IpAddress

sealed class Discovered {
    abstract val ip : IpAddress
    abstract val productId : ProductId
    data class Legacy(override val productId: ProductId,
                      override val ip : IpAddress,
                      val update : LegacyInfo) : Discovered()
    data class NetApiAnalyser(override val productId: ProductId,
                    override val ip : IpAddress,
                    val update : LegacyInfo) : Discovered()
    data class Leo(override val productId: ProductId,
                   override val ip : IpAddress) : Discovered()
}
