/*
 * Observes a product's system details as a nullable Flow. It issues non-suspending commands to
 * reset and to start or stop a kick job.
 */
package com.prirador.domain.usecases

import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.system.SystemDetails
import com.prirador.domain.system.SystemResetFeature

import kotlinx.coroutines.flow.Flow

interface SystemUseCases {
    fun getDetailsFlow(productId: ProductId): Flow<SystemDetails?>
    /**
     * vararg lets callers pass any number of features, including none.
     */
    fun reset(productId: ProductId, vararg features: SystemResetFeature)
    fun startKickJob(productId: ProductId)
    fun stopKickJob(productId: ProductId)
}
