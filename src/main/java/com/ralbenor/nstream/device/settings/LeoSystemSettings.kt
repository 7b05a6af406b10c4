/*
 * Exposes a Leo device's system information and hostname as state flows, seeded from the given
 * system and network objects and kept current by observers registered at construction.
 * setFriendlyName writes the new name to its flow at once, then suspends until the device reports
 * the result of the hostname change, and restores the previous name on error.
 */
package com.ralbenor.nstream.device.settings

import com.ralbenor.leo.LeoNetwork
import com.ralbenor.leo.LeoRootObject
import com.ralbenor.leo.LeoSystem
import com.ralbenor.naimproduct.model.SystemSettings
import com.ralbenor.nstream.device.Leo
import com.ralbenor.types.Acknowledgement
import kotlinx.coroutines.flow.MutableStateFlow
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class LeoSystemSettings(
    private val leo: Leo,
    private val network: LeoNetwork,
    system: LeoSystem,
) : SystemSettings {

    override val hardwareType = MutableStateFlow(system.hardwareType)
    override val serialNumber = MutableStateFlow(system.hardwareSerial)
    override val systemVersion = MutableStateFlow(system.appVersion)
    override val productType = system.model
    override val friendlyName = MutableStateFlow(network.hostname)
    /**
     * This is read from the network object on each access, so it can differ from friendlyName
     * while an optimistic change is pending.
     */
    override val friendlyNameSnapshot: String
        get() = network.hostname
    override val isLegacy = false

    // FIXME observers never removed!
    init {
        // Updates are applied only when a value arrives without an error, so a failed update
        // leaves the last known values in place.
        system.observe { s: LeoSystem?, t: Throwable? ->
            if (s != null && t == null) {
                hardwareType.value = s.hardwareType
                serialNumber.value = s.hardwareSerial
                systemVersion.value = s.appVersion
            }
        }

        network.observe { n: LeoNetwork?, t: Throwable? ->
            if (n != null && t == null) {
                friendlyName.value = n.hostname
            }
        }
    }

    override suspend fun setFriendlyName(name: String): Acknowledgement<out SystemSettings.Failure> {
        // The hostname is captured before the optimistic write so that a failure can restore it.
        val ackOld = network.hostname
        friendlyName.value = name
        // Each branch of the callback resumes exactly once, turning the device's result callback
        // into the suspend function's return value.
        return suspendCoroutine { cont ->
            val onResult = LeoRootObject.OnResult { _: Boolean, t: Throwable? ->
                if (t != null) {
                    // go back to the non-optimistic value
                    friendlyName.value = ackOld
                    cont.resume(Acknowledgement.Failure(SystemSettings.Failure.UNKNOWN, "Failed to set host name: ${t.localizedMessage}"))
                }
                else {
                    cont.resume(Acknowledgement.Success)
                }
            }
            leo.setHostname(name, onResult)
        }
    }
}
