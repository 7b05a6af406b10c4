/*
 * Lazily built set of accepted product types, holding only DIVA.
 */
package com.ralbenor.productsetupdiva

import com.prirador.domain.entities.ProductType

val validProductTypes: Set<ProductType> by lazy {
    setOf(
        ProductType.DIVA
    )
}
