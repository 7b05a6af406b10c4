/*
 * Implements the Multiroom contract for a UnitiDevice by forwarding each volume and mute call to
 * the injected MultiroomDelegate, whose other members, including the device list, it also exposes
 * through Kotlin interface delegation.
 */
package com.ralbenor.nstream.device.multiroom

import androidx.compose.runtime.snapshots.SnapshotStateList
import com.prirador.domain.entities.multiroom.MultiroomClientState
import com.ralbenor.naimproduct.model.Multiroom
import com.ralbenor.nstream.device.UnitiDevice
import kotlinx.coroutines.CoroutineScope

class LegacyMultiroomImpl(
    legacy: UnitiDevice,
    private val multiroomDelegate: MultiroomDelegate
) : Multiroom, MultiroomDelegate by multiroomDelegate {

    override suspend fun toggleConnection(ipAddress: String): Boolean {
        TODO("Not yet implemented")
    }

    override fun fetchAvailableDevices(coroutineScope: CoroutineScope): SnapshotStateList<MultiroomClientState> {
        TODO()
    }

    /**
     * Per-device setters use the device IP as the key, while the All variants pass only the value
     * to the delegate.
     */
    override fun setVolume(deviceIp: String, newValue: Int) {
        multiroomDelegate.setMRVolume(deviceIp, newValue)
    }

    override fun setVolumeAll(newValue: Int) {
        multiroomDelegate.setMRVolumeAll(newValue)
    }

    override fun setMute(deviceIp: String, mute: Boolean) {
        multiroomDelegate.setMRMute(deviceIp, mute)
    }

    override fun setMuteAll(mute: Boolean) {
        multiroomDelegate.setMRMuteAll(mute)
    }
}
