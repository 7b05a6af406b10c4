/*
 * Forwards multiroom requests for a product to the multiroom component that
 * NaimProducts.getMultiroom returns for its id, passing device IPs, volume and mute values through
 * unchanged. No state is kept here, so every call repeats the lookup.
 */
package com.ralbenor.repository.implementations

import androidx.compose.runtime.snapshots.SnapshotStateList
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.multiroom.MultiroomClientState
import com.prirador.domain.usecases.MultiroomUseCases
import com.ralbenor.naimproductrepository.models.NaimProducts
import kotlinx.coroutines.CoroutineScope

class MultiroomUseCasesImpl(private val productComponents: NaimProducts): MultiroomUseCases {

    override fun availableDevices(productId: ProductId, coroutineScope: CoroutineScope): SnapshotStateList<MultiroomClientState> {
        // The !! throws NullPointerException when getMultiroom returns null for the id. Every
        // method here does the same, so callers need a product that has a multiroom component.
        return productComponents.getMultiroom(productId)!!.fetchAvailableDevices(coroutineScope)
    }

    override suspend fun toggleConnection(productId: ProductId, ipAddress: String): Boolean {
        return productComponents.getMultiroom(productId)!!.toggleConnection(ipAddress)
    }

    /**
     * newValue is passed on with no range check here.
     */
    override fun setVolume(productId: ProductId, deviceIp: String, newValue: Int) {
        productComponents.getMultiroom(productId)!!.setVolume(deviceIp, newValue)
    }

    override fun setVolumeAll(productId: ProductId, newValue: Int) {
        productComponents.getMultiroom(productId)!!.setVolumeAll(newValue)
    }

    override fun setMute(productId: ProductId, deviceIp: String, mute: Boolean) {
        productComponents.getMultiroom(productId)!!.setMute(deviceIp, mute)
    }

    override fun setMuteAll(productId: ProductId, mute: Boolean) {
        productComponents.getMultiroom(productId)!!.setMuteAll(mute)
    }
}
