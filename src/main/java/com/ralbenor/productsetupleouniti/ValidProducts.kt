/*
 * Fixed set of product types, built once on first access.
 */
package com.ralbenor.productsetupleouniti

import com.prirador.domain.entities.ProductType

val validProductTypes: Set<ProductType> by lazy {
    setOf(
        ProductType.ATOM,
        ProductType.ATOM_HEADPHONE,
        ProductType.NOVA,
        ProductType.NOVA_PE,
        ProductType.STAR)
}
