/*
 * Four product types in a set that is created lazily on first read and reused afterwards.
 */
package com.ralbenor.productsetupstreamer

import com.prirador.domain.entities.ProductType

val validProductTypes : Set<ProductType> by lazy {
    setOf(
        ProductType.NDX2,
        ProductType.ND555,
        ProductType.NSC222,
        ProductType.NSS333
    )
}
