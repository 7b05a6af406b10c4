/*
 * Declares night mode per product: a setter with no result, and a flow of details that may emit
 * null.
 */
package com.prirador.domain.usecases

import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.nightmode.NightModeDetails

import kotlinx.coroutines.flow.Flow

interface NightModeUseCases {
    fun setActive(productId: ProductId, active: Boolean)
    fun getDetailsFlow(productId: ProductId): Flow<NightModeDetails?>
}
