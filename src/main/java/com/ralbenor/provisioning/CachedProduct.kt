/*
 * Declares a cached product's network, IP address and isLeo flag.
 */
package com.ralbenor.provisioning

import com.ralbenor.types.IpAddress
import com.ralbenor.types.NetworkId

interface CachedProduct {
    val networkId: NetworkId
    val ipAddress: IpAddress
    val isLeo: Boolean
}
