/*
 * A suspending function that hands back the given product ID unchanged.
 */
package com.ralbenor.nstream.provisioning

import com.prirador.domain.entities.ids.ProductId
import com.ralbenor.types.IpAddress

suspend fun createLegacyHeartbeat(id: ProductId, ipAddress: IpAddress) : ProductId {
    return id
}
