/*
 * Decides whether a product has quick tips. It reads the product type from the repository's system
 * settings and checks it against a fixed set of types.
 */
package com.ralbenor.repository.implementations

import com.prirador.domain.entities.ProductType
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.usecases.QuickTipsUseCases
import com.ralbenor.naimproductrepository.models.NaimProducts

class QuickTipsUseCasesImpl(private val repo: NaimProducts) : QuickTipsUseCases {
    override fun hasQuickTips(productId: ProductId): Boolean {
        val type = getProductType(productId)
        return when (type) {
            // Any type not listed here returns false, including types added later, so supporting
            // another product means adding it to this branch.
            ProductType.MUSO, ProductType.MUSO_MINI, ProductType.MUSO_QB2, ProductType.MUSO2,
            ProductType.NSC222, ProductType.NSS333, ProductType.ND555, ProductType.ND5XS2, ProductType.NDX2,
            ProductType.ATOM, ProductType.ATOM_HEADPHONE,
            ProductType.STAR, ProductType.NOVA, ProductType.NOVA_PE,
            ProductType.DIVA, ProductType.UNITI_CI-> true
            else -> false
        }
    }

    override fun getProductType(productId: ProductId): ProductType {
        return repo.getSystemSettings(productId).productType
    }

}
