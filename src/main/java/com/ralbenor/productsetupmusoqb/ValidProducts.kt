/*
 * Top-level set of four Muso product types, built on first access.
 */
package com.ralbenor.productsetupmusoqb

import com.prirador.domain.entities.ProductType

val validProductTypes: Set<ProductType> by lazy{
    setOf(ProductType.MUSO_MINI, ProductType.MUSO, ProductType.MUSO_QB2, ProductType.MUSO2)
}
