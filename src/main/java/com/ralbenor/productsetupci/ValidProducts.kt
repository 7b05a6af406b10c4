/*
 * Holds the product types accepted here, built lazily on first access.
 */
package com.ralbenor.productsetupci

import com.prirador.domain.entities.ProductType

val validProductTypes: Set<ProductType> by lazy { setOf(ProductType.UNITI_CI) }
