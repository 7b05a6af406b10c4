/*
 * Observes a product's user-interface details as a nullable Flow. It changes display auto-off and
 * brightness with non-suspending setters.
 */
package com.prirador.domain.usecases

import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.userinterface.DisplayBrightness
import com.prirador.domain.entities.userinterface.UserInterfaceDetails

import kotlinx.coroutines.flow.Flow

interface UserInterfaceUseCases {
    fun getDetailsFlow(productId: ProductId): Flow<UserInterfaceDetails?>
    fun setDisplayAutoOff(productId: ProductId, enabled: Boolean)
    fun setDisplayBrightness(productId: ProductId, brightness: DisplayBrightness)
    /**
     * startDivaLocation and stopDivaLocation form a pair of commands that return nothing.
     */
    fun startDivaLocation(productId: ProductId)
    fun stopDivaLocation(productId: ProductId)
}
