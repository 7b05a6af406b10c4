/*
 * Manages multiroom clients. fetchAvailableDevices takes a CoroutineScope and returns an
 * observable Compose SnapshotStateList. Devices are addressed by an IP string, and mute and volume
 * apply either to one device or to all.
 */
package com.ralbenor.naimproduct.model

import androidx.compose.runtime.snapshots.SnapshotStateList
import com.prirador.domain.entities.multiroom.MultiroomClientState
import kotlinx.coroutines.CoroutineScope

interface Multiroom
{

    fun fetchAvailableDevices(coroutineScope: CoroutineScope): SnapshotStateList<MultiroomClientState>

    suspend fun toggleConnection(ipAddress: String): Boolean

    fun setMuteAll(mute: Boolean)

    fun setVolumeAll(newValue: Int)

    fun setMute(deviceIp: String, mute: Boolean)

    fun setVolume(deviceIp: String, newValue: Int)

}
