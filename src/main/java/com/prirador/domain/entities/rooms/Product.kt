/*
 * Declares the read-only properties a room product exposes: identity and display data, plus
 * update, legacy and setup flags.
 */
package com.prirador.domain.entities.rooms

import com.prirador.domain.entities.ProductType
import com.prirador.domain.entities.ids.ProductId

interface Product {

    val name: String
    val image: String
    val productType: ProductType
    val productId: ProductId
    val variant: Int
    val tags: List<String>

    /**
     * Implementers decide how each of these status flags is computed.
     */
    val isUpdateAvailable: Boolean
    val isLegacy: Boolean
    val isSetupAllowed: Boolean
}
