/*
 * Exposes the IP configuration, MAC addresses, wired state and SMB flags as StateFlows. Changes go
 * through calls that report back through an OnComplete callback instead of suspending; only
 * getMacAddress suspends, and it may return null.
 */
package com.ralbenor.naimproduct.model

import kotlinx.coroutines.flow.StateFlow

interface NetworkSettings
{
    val isDhcp: StateFlow<Boolean>

    val ipAddress: StateFlow<String>

    val mask: StateFlow<String>

    val gateway: StateFlow<String>

    val dns1: StateFlow<String>

    val dns2: StateFlow<String>

    val wiredMacAddress: StateFlow<String>

    val wirelessMacAddress: StateFlow<String>

    val isWired: StateFlow<Boolean>

    val isSambaSmbEnabled: StateFlow<Boolean>

    suspend fun getMacAddress(): String?

    fun updateSettings(
        enableDhcp: Boolean?,
        ipAddress: String?,
        gateway: String?,
        mask: String?,
        dns1: String?,
        dns2: String?,
        onSuccess: OnComplete
    )

    fun enableSmbv1(enable: Boolean, onSuccess: OnComplete)

    val hasSambaSmb1: StateFlow<Boolean>

    interface OnComplete
    {
        // message defaults to null, so completion can be reported with only the success flag.
        fun onComplete(isSuccess: Boolean, message: String? = null)
    }
}
