/*
 * Maps each product type to the hardware family that decides how it is set up, and filters out
 * SSIDs that should not be offered as the user's own network.
 */
package com.ralbenor.wifisetup.model.implementations

import com.prirador.domain.entities.ProductType
import com.ralbenor.wifisetup.Utilities

/**
 * The when has no else branch, so adding a ProductType value breaks compilation until that value
 * is placed in a family. UNKNOWN is grouped with the legacy products.
 */
fun systemTypeForProduct(productType: ProductType): HardwareType {
    return when (productType) {
        ProductType.MUSO2,
        ProductType.DIVA,
        ProductType.UNITI_CI,
        ProductType.MUSO_QB2 -> HardwareType.S810

        ProductType.MUSO,
        ProductType.MUSO_MINI,
        ProductType.UNITI,
        ProductType.UNITI2,
        ProductType.SUPER_UNITI,
        ProductType.QUTE,
        ProductType.NDX,
        ProductType.ND5XS,
        ProductType.NDS,
        ProductType.NAC172,
        ProductType.NAC272,
        ProductType.UNITI_LITE,
        ProductType.NET_APIA,
        ProductType.CORE,
        ProductType.UNKNOWN -> HardwareType.LEGACY

        ProductType.ATOM,
        ProductType.ATOM_HEADPHONE,
        ProductType.NOVA,
        ProductType.NOVA_PE,
        ProductType.STAR,
        ProductType.NDX2,
        ProductType.ND555,
        ProductType.ND5XS2,
        ProductType.NSC222,
        ProductType.NSS333 -> HardwareType.NP800
    }
}

// Ignore the "<unknown ssid>" placeholder and any SSID that matches a product's own setup network.
fun isValidUserSsid(currentSsid: String) = currentSsid != "<unknown ssid>" && Utilities.productTypeFromSsid(currentSsid) == ProductType.UNKNOWN
