/*
 * Exposes a product's remote-control details as a flow and lets callers toggle motion detection.
 * Both look up the product's remote-control manager in the repository on every call.
 */
package com.ralbenor.repository.implementations

import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.remotecontrol.RemoteControlDetails
import com.prirador.domain.usecases.RemoteControlUseCases
import com.ralbenor.naimproduct.model.leolib.RemoteControlManager
import com.ralbenor.naimproductrepository.models.NaimProducts
import kotlinx.coroutines.flow.Flow

class RemoteControlUseCasesImpl(private val repo: NaimProducts) : RemoteControlUseCases {
    private fun getRemoteControlManager(productId: ProductId): RemoteControlManager {
        // If the repository has no manager for this product, the non-null assertion throws a
        // NullPointerException instead of returning a default.
        return repo.getLeoLibRemoteControlManager(productId)!!
    }

    override fun getDetailsFlow(productId: ProductId): Flow<RemoteControlDetails?> {
        return getRemoteControlManager(productId).detailsFlow
    }

    override fun setMotionDetectEnabled(productId: ProductId, enabled: Boolean) {
        getRemoteControlManager(productId).setMotionDetectEnabled(enabled)
    }
}
