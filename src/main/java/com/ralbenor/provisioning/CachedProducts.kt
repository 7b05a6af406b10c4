/*
 * Declares storing cached products and reading them back per network.
 */
package com.ralbenor.provisioning

import com.ralbenor.types.NetworkId

interface CachedProducts {
    fun storeProducts(products: Set<CachedProduct>)
    fun productsForNetworkId(networkId: NetworkId): Set<CachedProduct>
}
