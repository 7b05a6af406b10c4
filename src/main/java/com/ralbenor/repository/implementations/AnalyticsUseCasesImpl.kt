/*
 * Sends a product's analytics details flow and its enable switch to that product's analytics
 * manager in the repository.
 */
package com.ralbenor.repository.implementations

import com.prirador.domain.entities.analytics.AnalyticsDetails
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.usecases.AnalyticsUseCases
import com.ralbenor.naimproduct.model.leolib.AnalyticsManager
import com.ralbenor.naimproductrepository.models.NaimProducts
import kotlinx.coroutines.flow.Flow

class AnalyticsUseCasesImpl(private val repo: NaimProducts) : AnalyticsUseCases {

    /**
     * The !! means both public methods require the product to have an analytics manager. If it has
     * none, they throw a NullPointerException.
     */
    private fun getAnalyticsManager(productId: ProductId): AnalyticsManager = repo.getLeoLibAnalyticsManager(productId)!!

    override fun getDetailsFlow(productId: ProductId): Flow<AnalyticsDetails?> =
        getAnalyticsManager(productId).detailsFlow

    override fun setEnabled(productId: ProductId, enabled: Boolean) {
        getAnalyticsManager(productId).setEnabled(enabled)
    }
}
