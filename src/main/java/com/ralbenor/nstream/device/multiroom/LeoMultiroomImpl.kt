/*
 * Keeps a sorted list of multiroom client states for a Leo device, built from the device's
 * LeoMultiroom object and stored through the delegate. Construction registers an observer and runs
 * a first fetch, and each observation or successful fetch goes through update, which rebuilds the
 * list and hands it to the delegate. fetchAvailableDevices adds a 7-second polling loop in the
 * caller's scope and returns that shared list. toggleConnection turns the player's callback into a
 * suspend result, and the volume and mute calls go straight to the delegate.
 */
package com.ralbenor.nstream.device.multiroom

import androidx.compose.runtime.snapshots.SnapshotStateList
import com.prirador.domain.entities.multiroom.MultiroomClientState
import com.ralbenor.leo.LeoMultiroom
import com.ralbenor.leo.LeoMultiroomPlayer
import com.ralbenor.leo.LeoRootObject
import com.ralbenor.naimproduct.model.Multiroom
import com.ralbenor.nstream.device.Leo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import timber.log.Timber

class LeoMultiroomImpl(
    val leo: Leo,
    private val multiroomDelegate: MultiroomDelegate
) : Multiroom, MultiroomDelegate by multiroomDelegate {

    /**
     * Captured once at construction as the delegate's list, and toggleConnection reads it for the
     * current client flag.
     */
    private val _availableDevices = multiroomDelegate.availableDevices

    init {
        // With no multiroom object, neither the observer nor the first fetch is set up.
        leo.multiroom?.apply {
            observe { observation, error ->
                error?.apply {
                    Timber.e("Issue occurred when observing multiroom for productId: ${leo.id}. Message: $localizedMessage")
                }

                observation?.also {
                    update(it)
                }
            }

            fetchDetails(this)
        }
    }

    /**
     * Removes the device with the given IP address from the group if it is a client,
     * otherwise adds it. Resumes with the result reported by the player.
     */
    override suspend fun toggleConnection(ipAddress: String): Boolean {
        // The lookup uses the last published list, so a device that update filtered out (no
        // isClient value, or this device's own IP) throws here even if the player list holds it.
        if (_availableDevices.any { ipAddress == it.ipAddress }) {
            val currentClient = _availableDevices
                .first { ipAddress == it.ipAddress }
                .isClient

            // Suspends until the player's callback fires, and a null result resumes as false.
            return suspendCancellableCoroutine {
                val leaveGroupCallback = object : LeoRootObject.OnResult<Boolean> {
                    override fun result(
                        o: Boolean?,
                        error: Throwable?
                    ) {
                        it.resume(o ?: false)
                    }
                }

                leo.multiroom?.childrenList?.first { ipAddress == it.ipAddress }?.also {
                    // Example: a device listed with isClient true gets leaveGroup, one listed
                    // false gets addToGroup, and both calls share one callback.
                    if (currentClient) {
                        println("DEBUGGABLE calling leaveGroup")
                        it.leaveGroup(leaveGroupCallback)
                    } else {
                        println("DEBUGGABLE calling addToGroup")
                        it.addToGroup(leaveGroupCallback)
                    }
                }
            }
        } else {
            throw NoSuchElementException("Collection contains no element matching the predicate.")
        }
    }

    override fun fetchAvailableDevices(coroutineScope: CoroutineScope): SnapshotStateList<MultiroomClientState> {
        coroutineScope.launch {
            // Runs until the caller's scope is cancelled, with delay as the cancellation point,
            // and a null multiroom just skips that round.
            while (true) {
                val multiroom = leo.multiroom

                if (multiroom != null) {
                    fetchDetails(multiroom)
                }

                delay(7000)
            }
        }

        return _availableDevices
    }

    private fun fetchDetails(safeMultiroom: LeoMultiroom) {
        // A non-null b is what triggers update, while an error is only logged.
        safeMultiroom.ensureComplete({ b, error ->

            error?.apply {
                Timber.e("Issue occurred in ensureComplete on multiroom for productId: ${leo.id}. Message: $localizedMessage")
            }

            b?.also {
                update(safeMultiroom)
            }
        }, true)
    }

    private fun update(multiroom: LeoMultiroom) {
        val myIpAddress = leo.ipAddress ?: ""
        // Drops this device's own IP so it never lists itself, and drops players with no isClient
        // value.
        val newList = multiroom.childrenList
            .filter {
                it.hasIsClient() && myIpAddress != it.ipAddress
            }
            .map {
                it.toState()
            }
            .sortedBy {
                it.ipAddress
            }

        multiroomDelegate.updateDeviceList(newList)
    }

    private fun LeoMultiroomPlayer.toState(): MultiroomClientState {
        return MultiroomClientState(
            isClient = isClient,
            clientName = mrClientName,
            ipAddress = ipAddress
        )
    }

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
