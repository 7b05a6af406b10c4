/*
 * Holds one product's identifiers, address, device, heartbeat and reachability stream; ipAddress
 * and shouldShow are the only mutable fields, and shouldShow defaults to true.
 */
package com.ralbenor.nstream.device

import com.prirador.domain.entities.ids.ProductId
import com.ralbenor.provisioning.Heartbeat
import com.ralbenor.types.IpAddress
import com.ralbenor.types.NetworkId
import kotlinx.coroutines.flow.Flow

class NaimProduct(
    val productId: ProductId,
    val networkId: NetworkId,
    var ipAddress: IpAddress,
    val device: Device,
    val heartbeat: Heartbeat,
    val isReachable: Flow<Boolean>,
    val isLegacy: Boolean,
    var shouldShow: Boolean = true
)
