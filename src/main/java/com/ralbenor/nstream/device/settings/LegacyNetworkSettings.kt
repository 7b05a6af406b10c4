package com.ralbenor.nstream.device.settings

import com.ralbenor.naimproduct.model.NetworkSettings
import com.ralbenor.nstream.device.UnitiDevice
import kotlinx.coroutines.flow.MutableStateFlow
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Network state for legacy devices. The IP address starts as the address the device is reached at; every
 * other flow starts as an empty string or false, and nothing in this class writes to them afterwards.
 */
class LegacyNetworkSettings(private val device : UnitiDevice) : NetworkSettings {
    override val isWired = MutableStateFlow(false)
    override val ipAddress = MutableStateFlow(device.ipAddress)
    override val mask = MutableStateFlow("")
    override val gateway = MutableStateFlow("")
    override val dns1 = MutableStateFlow("")
    override val dns2 = MutableStateFlow("")
    override val isDhcp = MutableStateFlow(false)
    override val hasSambaSmb1 = MutableStateFlow(false)
    override val isSambaSmbEnabled = MutableStateFlow(false)
    override val wirelessMacAddress = MutableStateFlow("")
    override val wiredMacAddress = MutableStateFlow("")













    /**
     * Makes no change, and onSuccess is never invoked.
     */
    override fun updateSettings(
        enableDhcp: Boolean?,
        ipAddress: String?,
        gateway: String?,
        mask: String?,
        dns1: String?,
        dns2: String?,
        onSuccess: NetworkSettings.OnComplete
    ) {
        //Not Implemented for Legacy.
    }

    override fun enableSmbv1(enable: Boolean, onSuccess: NetworkSettings.OnComplete) {
        //Not implemented for Legacy
    }
    /**
     * Bridges the callback API to a suspend call and resumes with the mac passed to the callback.
     * The callback must fire exactly once, because a second resume throws IllegalStateException.
     */
    override suspend fun getMacAddress() : String = suspendCoroutine{ cont ->
        device.getMacAddress { mac: String, error: Throwable? -> cont.resume(mac) }
    }
}
