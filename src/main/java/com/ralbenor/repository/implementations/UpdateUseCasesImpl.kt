package com.ralbenor.repository.implementations

import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.update.UpdateDetails
import com.prirador.domain.usecases.UpdateUseCases
import com.ralbenor.naimproductrepository.models.NaimProducts
import kotlinx.coroutines.flow.Flow

class UpdateUseCasesImpl(
    private val repo: NaimProducts
): UpdateUseCases {

    /**
     * Throws NullPointerException when the product has no update manager. Unlike the USB use
     * cases, there is no empty fallback.
     */
    private fun getUpdateManager(id: ProductId) = repo.getLeoLibUpdateManager(id)!!

    /**
     * Gets the details of the update available on the system (if any)
     */
    override fun getDetailsFlow(productId: ProductId): Flow<UpdateDetails?> {
        return getUpdateManager(productId).detailsFlow
    }

    /**
     * Sets the source that the device should read update information and software from
     */
    override suspend fun setUpdateSource(productId: ProductId, source: String) {
        // The system manager must also exist. Its auth token is fetched before the source is sent,
        // because the update manager needs it.
        val token = repo.getLeoLibSystemManager(productId)!!.getAuthToken()
        getUpdateManager(productId).setUpdateSource(source, authToken = token)
    }
}
