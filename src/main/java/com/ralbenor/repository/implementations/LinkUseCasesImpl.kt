/*
 * Exposes a product's link status flow from its link manager, and the values in that flow may be
 * null.
 */
package com.ralbenor.repository.implementations

import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.links.Links
import com.prirador.domain.usecases.LinkUseCases
import com.ralbenor.naimproduct.model.LinkManager
import com.ralbenor.naimproductrepository.models.NaimProducts

import kotlinx.coroutines.flow.Flow

class LinkUseCasesImpl(private val productComponents: NaimProducts) : LinkUseCases {

    private fun getLinkManager(productId: ProductId): LinkManager {
        // Throws NullPointerException when the product has no link manager, so linkStatus works
        // only for products that have one.
        return productComponents.getLinkManager(productId)!!
    }

    override fun linkStatus(productId: ProductId): Flow<Links?> {
        return getLinkManager(productId).linkStatus
    }
}
