/*
 * Exposes a product's system details, reset and kick job by looking up that product's
 * SystemManager in NaimProducts on each call and forwarding to it. No state is held here.
 */
package com.ralbenor.repository.implementations

import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.system.SystemDetails
import com.prirador.domain.system.SystemResetFeature
import com.prirador.domain.usecases.SystemUseCases
import com.ralbenor.naimproduct.model.leolib.SystemManager
import com.ralbenor.naimproductrepository.models.NaimProducts

import kotlinx.coroutines.flow.Flow

class SystemUseCasesImpl(
    private val repo: NaimProducts
) : SystemUseCases {

    /**
     * The !! throws NullPointerException when the repository returns no manager for the product,
     * so every public method fails that way for an unknown product.
     */
    private fun getSystemManager(productId: ProductId) : SystemManager =
        repo.getLeoLibSystemManager(productId)!!

    override fun getDetailsFlow(productId: ProductId): Flow<SystemDetails> =
        getSystemManager(productId).detailsFlow

    override fun reset(productId: ProductId, vararg features: SystemResetFeature) {
        getSystemManager(productId).reset(*features)
    }

    override fun startKickJob(productId: ProductId) {
        getSystemManager(productId).startKickJob()
    }

    override fun stopKickJob(productId: ProductId) {
        getSystemManager(productId).stopKickJob()
    }
}
