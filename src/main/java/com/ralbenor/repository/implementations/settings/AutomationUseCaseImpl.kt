/*
 * Adapts the domain AutomationUseCases interface onto the SystemAutomation object that
 * NaimProducts holds for each product. Every method looks that object up again by productId
 * through getSystemAutomation and forwards the call, so this class keeps no state of its own. If a
 * product has no automation object, any call throws NullPointerException from the non-null
 * assertion.
 */
package com.ralbenor.repository.implementations.settings

import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.settings.automation.AutomationState
import com.prirador.domain.entities.settings.automation.AutomationType
import com.prirador.domain.entities.settings.automation.PreampInput
import com.prirador.domain.entities.settings.automation.PreampType
import com.prirador.domain.usecases.settings.AutomationUseCases
import com.ralbenor.naimproduct.model.SystemAutomation
import com.ralbenor.naimproductrepository.models.NaimProducts
import kotlinx.coroutines.flow.Flow

class AutomationUseCaseImpl(
    private val productComponents: NaimProducts
): AutomationUseCases {
    /**
     * The non-null assertion throws NullPointerException when NaimProducts returns null for this
     * productId, and that exception reaches the caller of whichever public method invoked this
     * lookup.
     */
    private fun getSystemAutomation(
        productId: ProductId
    ): SystemAutomation = productComponents.getSystemAutomation(productId)!!

    /**
     * The lookup runs when this method is called, not when the returned flow is collected, so a
     * missing product fails here before any collection starts.
     */
    override fun getAutomationState(
        productId: ProductId
    ): Flow<AutomationState> = getSystemAutomation(productId).automationState

    /**
     * Only setInput unwraps its argument, passing input.value; every other setter hands its domain
     * value through unchanged.
     */
    override suspend fun setInput(productId: ProductId, input: PreampInput) =
        getSystemAutomation(productId).setInput(input.value)

    override suspend fun setPreampType(productId: ProductId, type: PreampType) =
        getSystemAutomation(productId).setPreampType(type)

    override suspend fun toggleRC5Modulation(productId: ProductId, useModulation: Boolean) =
        getSystemAutomation(productId).toggleRC5Modulation(useModulation)

    override suspend fun setAutomationType(productId: ProductId, type: AutomationType) =
        getSystemAutomation(productId).setAutomationType(type)

    override suspend fun togglePairing(productId: ProductId, toggle: Boolean) =
        getSystemAutomation(productId).togglePairing(toggle)

    /**
     * Unpair, fetchChildDetails and refresh take only the product id and forward straight to the
     * automation object.
     */
    override suspend fun unpair(productId: ProductId) = getSystemAutomation(productId).unpair()

    override suspend fun fetchChildDetails(productId: ProductId) =
        getSystemAutomation(productId).fetchChildDetails()

    override suspend fun refresh(productId: ProductId) =
        getSystemAutomation(productId).refresh()
}
