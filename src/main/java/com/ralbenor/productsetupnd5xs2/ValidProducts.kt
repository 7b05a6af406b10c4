package com.ralbenor.productsetupnd5xs2

import com.prirador.domain.entities.ProductType

/**
 * Built on first access. ND5XS2 is the only valid type.
 */
val validProductTypes: Set<ProductType> by lazy { setOf(ProductType.ND5XS2) }
