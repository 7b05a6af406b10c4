/*
 * Product types this setup accepts, built lazily; currently only CORE.
 */
package com.ralbenor.productsetupcore

import com.prirador.domain.entities.ProductType

val validProductTypes by lazy { setOf(ProductType.CORE) }
