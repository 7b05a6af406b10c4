/*
 * Declares the shared multiroom state and controls that LegacyMultiroomImpl and LeoMultiroomImpl
 * delegate to: one observable device list, a list replace and clear, and per-device and group mute
 * and volume setters.
 */
package com.ralbenor.nstream.device.multiroom

import androidx.compose.runtime.snapshots.SnapshotStateList
import com.prirador.domain.entities.multiroom.MultiroomClientState

interface MultiroomDelegate {
    val availableDevices: SnapshotStateList<MultiroomClientState>

    fun setMRMute(deviceIp: String, mute: Boolean)
    fun setMRMuteAll(mute: Boolean)
    fun setMRVolume(deviceIp: String, newValue: Int)
    fun setMRVolumeAll(newValue: Int)
    fun updateDeviceList(devices: List<MultiroomClientState>)
    fun clearList()
}
