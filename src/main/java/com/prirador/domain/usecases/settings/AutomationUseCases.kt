/*
 * Declares the automation settings for one product: the state is observed as a flow keyed by
 * ProductId, and refresh and every setter are suspend functions. None of the setters returns a
 * value, so a caller sees a change only by collecting the state flow again.
 */
package com.prirador.domain.usecases.settings

import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.settings.automation.AutomationState
import com.prirador.domain.entities.settings.automation.AutomationType
import com.prirador.domain.entities.settings.automation.PreampInput
import com.prirador.domain.entities.settings.automation.PreampType
import kotlinx.coroutines.flow.Flow

interface AutomationUseCases {

	fun getAutomationState(productId: ProductId): Flow<AutomationState>

	suspend fun refresh(productId: ProductId)

	suspend fun setInput(productId: ProductId, input: PreampInput)
	suspend fun setAutomationType(productId: ProductId, type: AutomationType)
	suspend fun unpair(productId: ProductId)
	/**
	 * The Boolean picks the pairing mode, while unpair above takes no flag.
	 */
	suspend fun togglePairing(productId: ProductId, toggle: Boolean)
	/**
	 * Returns Unit, so any fetched details are seen only through the automation state flow.
	 */
	suspend fun fetchChildDetails(productId: ProductId)
	suspend fun toggleRC5Modulation(productId: ProductId, useModulation: Boolean)
	suspend fun setPreampType(productId: ProductId, type: PreampType)

}
