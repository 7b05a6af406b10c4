package com.prirador.domain.usecases

import com.prirador.domain.entities.audiooutput.AnalogueConnection
import com.prirador.domain.entities.ids.ProductId
import kotlinx.coroutines.flow.Flow

/**
 * Use cases for interacting with Audio Output.
 */
interface PreampOutputUseCases {
    /**
     * Get the connections enabled for the product.
     * @param productId The product to get the connections enabled for.
     * @return The connections enabled for the product.
     */
    fun connectionsEnabled(productId: ProductId): Set<AnalogueConnection>

    /**
     * Observe the connections enabled for the product.
     * @param productId The product to observe the connections enabled for.
     * @return The flow of connections enabled for the product.
     */
    fun observableConnectionsEnabled(productId: ProductId): Flow<Set<AnalogueConnection>>

    /**
     * Set the connections enabled for the product.
     * @param productId The product to set the connections enabled for.
     * @param connectionsEnabled The connections enabled for the product.
     */
    fun setConnectionsEnabled(productId: ProductId, connectionsEnabled: Set<AnalogueConnection>)
}
