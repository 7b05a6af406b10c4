/*
 * Maps each product type to its HardwareType family.
 */
package com.ralbenor.naimproduct.implementations.wifisetup

import com.ralbenor.ProductType

fun ProductType.systemTypeForProduct(): HardwareType
{
    // The when has no else branch, so every ProductType value must be listed here. A new product
    // type fails to compile until it is placed in a group, and UNKNOWN falls into LEGACY.
    return when(this)
    {
        ProductType.ATOM,
        ProductType.ATOM_HEADPHONE,
        ProductType.NOVA,
        ProductType.STAR,
        ProductType.NDX2,
        ProductType.ND555,
        ProductType.ND5XS2 -> HardwareType.NP800

        ProductType.MUSO2,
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
        ProductType.NAC572,
        ProductType.UNITI_LITE,
        ProductType.EGG,
        ProductType.NET_APIA,
        ProductType.CORE,
        ProductType.UNKNOWN -> HardwareType.LEGACY
    }
}
