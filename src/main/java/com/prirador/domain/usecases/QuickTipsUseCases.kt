/*
 * Answers synchronously, per ProductId, which ProductType a product is and whether it has quick
 * tips.
 */
package com.prirador.domain.usecases

import com.prirador.domain.entities.ProductType
import com.prirador.domain.entities.ids.ProductId

interface QuickTipsUseCases {

    fun getProductType(productId: ProductId): ProductType
    fun hasQuickTips(productId: ProductId): Boolean
}
