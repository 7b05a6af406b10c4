/*
 * Declares per-product analytics access: a Flow of nullable AnalyticsDetails to observe, and a
 * setter for the enabled flag.
 */
package com.prirador.domain.usecases

import com.prirador.domain.entities.analytics.AnalyticsDetails
import com.prirador.domain.entities.ids.ProductId
import kotlinx.coroutines.flow.Flow

interface AnalyticsUseCases {
    fun getDetailsFlow(productId: ProductId): Flow<AnalyticsDetails?>
    fun setEnabled(productId: ProductId, enabled: Boolean)
}
