/*
 * Streams a product's remote-control details as a Flow whose values may be null, and sets motion
 * detection with a non-suspending call.
 */
package com.prirador.domain.usecases

import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.remotecontrol.RemoteControlDetails

import kotlinx.coroutines.flow.Flow

interface RemoteControlUseCases {
    fun getDetailsFlow(productId: ProductId): Flow<RemoteControlDetails?>
    fun setMotionDetectEnabled(productId: ProductId, enabled: Boolean)
}
