/*
 * Observes a product's update details as a nullable Flow, and sets its update source, a String, in
 * a suspending call.
 */
package com.prirador.domain.usecases

import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.update.UpdateDetails

import kotlinx.coroutines.flow.Flow

interface UpdateUseCases {
    fun getDetailsFlow(productId: ProductId): Flow<UpdateDetails?>
    suspend fun setUpdateSource(productId: ProductId, source: String)
}
