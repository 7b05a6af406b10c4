/*
 * Decides whether the local product may show a remote product's favourites. A product can always
 * see its own. A local product whose power reports standalone server mode sees nothing else. Any
 * other local product sees the remote product's favourites only when the remote product acts as a
 * server and is listed in availableProducts.
 */
package com.ralbenor.model.favourites.implementation

import com.prirador.domain.entities.ids.ProductId
import com.ralbenor.naimproduct.model.Power
import com.ralbenor.naimproductrepository.models.NaimProducts

fun isProductAbleToSeeAnotherProductsFavourites(
    localProductId: ProductId,
    remoteProductId: ProductId,
    availableProducts: Collection<ProductId>,
    naimProducts: NaimProducts,
): Boolean {
    // Matching ids short-circuit before any power lookup, so this case holds even for server-only
    // products.
    if (localProductId == remoteProductId) {
        // favourites on the current device
        return true
    } else if (!isProductServerOnly(localProductId, naimProducts)) {
        // the remote product must be acting as a server and be among the available products
        when (val serverMode = naimProducts.getPowerForDevice(remoteProductId).isServerMode) {
            is Power.ServerMode.Configurable -> {
                // A configurable server with server mode disabled falls through to the final
                // false.
                if (serverMode.enabled) {
                    if (availableProducts.any { it == remoteProductId })
                        return true
                }
            }
            is Power.ServerMode.Standalone -> {
                // A standalone server needs no enabled flag, only availability.
                if (availableProducts.any { it == remoteProductId })
                    return true
            }
            // Products with no server mode never qualify.
            Power.ServerMode.None -> {}
        }
    }
    return false
}

/**
 * True only for Standalone; a Configurable server, even when enabled, counts as not server-only.
 */
internal fun isProductServerOnly(productId: ProductId, naimProducts: NaimProducts): Boolean {
    val devicePower = naimProducts.getPowerForDevice(productId)
    return devicePower.isServerMode == Power.ServerMode.Standalone
}
