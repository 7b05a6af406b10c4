/*
 * Declares multiroom control for one product: availableDevices returns a Compose SnapshotStateList
 * of client states and takes the caller's CoroutineScope, while the mute and volume setters target
 * either one device, named by its IP string, or all devices at once.
 */
package com.prirador.domain.usecases

import androidx.compose.runtime.snapshots.SnapshotStateList

import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.multiroom.MultiroomClientState

import kotlinx.coroutines.CoroutineScope

interface MultiroomUseCases {
    fun availableDevices(productId: ProductId, coroutineScope: CoroutineScope): SnapshotStateList<MultiroomClientState>
    fun setMute(productId: ProductId, deviceIp: String, mute: Boolean)
    fun setMuteAll(productId: ProductId, mute: Boolean)
    fun setVolume(productId: ProductId, deviceIp: String, newValue: Int)
    fun setVolumeAll(productId: ProductId, newValue: Int)
    /**
     * toggleConnection is the only suspend call here and the only one that reports an outcome, as
     * a Boolean; the other setters return nothing.
     */
    suspend fun toggleConnection(productId: ProductId, ipAddress: String): Boolean
}
