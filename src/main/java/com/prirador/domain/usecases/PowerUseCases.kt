package com.prirador.domain.usecases

import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.power.PowerDetails
import com.prirador.domain.entities.power.PowerState
import kotlinx.coroutines.flow.Flow

/**
 * Power use cases interface.
 */
interface PowerUseCases {

    /**
     * Get the power details flow.
     * @param productId The product to get the power details for.
     * @return Flow of power details.
     */
    fun getDetailsFlow(productId: ProductId): Flow<PowerDetails>

    /**
     * Set the power state for the product.
     * @param productId The product to set the power mode for.
     * @param state The power state to set.
     */
    fun setPowerState(productId: ProductId, state: PowerState)

    /**
     * Set the server mode for the product.
     * @param productId The product to set the server mode for.
     * @param enabled The new server mode.
     */
    fun setServerMode(productId: ProductId, enabled: Boolean)

    /**
     * Set the standby timeout for the product.
     * @param productId The product to set the standby timeout for.
     * @param minutes The standby timeout value to set.
     */
    fun setStandbyTimeout(productId: ProductId, minutes: Int)

    /**
     * Send the product into standby state.
     * @param productId The product to send into standby.
     */
    fun standby(productId: ProductId)
}
