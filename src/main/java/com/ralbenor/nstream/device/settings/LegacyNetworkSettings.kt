package com.ralbenor.nstream.device.settings

import com.ralbenor.naimproduct.model.NetworkSettings
import com.ralbenor.nstream.device.UnitiDevice
import kotlinx.coroutines.flow.MutableStateFlow
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Network state for legacy devices. Each flow starts as an empty string or false, and nothing in
 * this class writes to them afterwards.
 */
class LegacyNetworkSettings(private val device : UnitiDevice) : NetworkSettings {
    private val isWired = MutableStateFlow(false)
    private val ipAddress = MutableStateFlow("")
    private val mask = MutableStateFlow("")
    private val gateway = MutableStateFlow("")
    private val dns1 = MutableStateFlow("")
    private val dns2 = MutableStateFlow("")
    private val isDhcp = MutableStateFlow(false)
    private val hasSambaSmb1 = MutableStateFlow(false)
    private val isSambaSmbEnabled = MutableStateFlow(false)
    private val wirelessMacAddress = MutableStateFlow("")
    private val wiredMacAddress = MutableStateFlow("")


    /**
     * Returns the backing MutableStateFlow itself. A value set by one caller is seen by every
     * collector of these getters.
     */
    override fun isWired(): MutableStateFlow<Boolean> {
        return isWired
    }

    override fun getIpAddress(): MutableStateFlow<String> {
        return ipAddress
    }

    override fun getMask(): MutableStateFlow<String> {
        return mask
    }

    override fun getGateway(): MutableStateFlow<String> {
        return gateway
    }

    override fun getDns1(): MutableStateFlow<String> {
        return dns1
    }

    override fun getDns2(): MutableStateFlow<String> {
        return dns2
    }

    override fun isDhcp(): MutableStateFlow<Boolean> {
        return isDhcp
    }

    override fun getHasSambaSmb1(): MutableStateFlow<Boolean> {
        return hasSambaSmb1
    }

    override fun isSambaSmbEnabled(): MutableStateFlow<Boolean> {
        return isSambaSmbEnabled
    }

    override fun getWirelessMacAddress(): MutableStateFlow<String> {
        return wirelessMacAddress
    }

    override fun getWiredMacAddress(): MutableStateFlow<String> {
        return wiredMacAddress
    }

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
