/*
 * Tracks whether a Leo device is installing an update, exposes that as isUpdating, and hides the
 * device while an update runs. The private updating state flow is the shared source. It is set
 * true by updateStarted or by the combined update status, and set false only by a 15-second reset
 * timer. Awake signals cancel that timer five seconds later. Core models skip tracking.
 */
package com.ralbenor.nstream.device.update

import com.common.ralbenor.extensions.NO_OP
import com.ralbenor.leolib.data.FlowAPI
import com.ralbenor.leolib.data.model.ExternalProcessorUpdate
import com.ralbenor.leolib.data.model.enums.Model
import com.ralbenor.leolib.data.model.enums.UpdateState
import com.ralbenor.leolib.data.model.system.LeoSystem
import com.ralbenor.naimproduct.model.Update
import com.ralbenor.nstream.device.Leo
import com.ralbenor.versioncompare.Version
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class LeoUpdateImpl(
        private val device: Leo,
        awake: Flow<Unit>,
        private val systemFlow: FlowAPI<LeoSystem>,
        update: FlowAPI<com.ralbenor.leolib.data.model.Update>,
        processorUpdate: FlowAPI<ExternalProcessorUpdate>
): Update {

    /**
     * Starts false.
     */
    private val updating = MutableStateFlow(false)

    /**
     * Sends the current value at once; for Core the flow then completes and none of the collectors
     * below start.
     */
    override val isUpdating = channelFlow {
        send(updating.value)
        val system = systemFlow.flow.first()
        if(system.model == Model.Core) return@channelFlow // no update tracking for Core

        launch {
            awake.collect {
                inactiveJob?.cancel()
                // Each awake signal restarts a 5-second countdown; when it fires, any pending
                // reset is cancelled, so updating stays true.
                inactiveJob = launch {
                    delay(5000)
                    notUpdatingJob?.cancel()
                }
            }
        }

        launch {
            // below major version 4 the host update state comes from the external processor
            val hostUpdateActive = if (Version(system.appVer).major < 4L) {
                processorUpdate.flow.map { it.hostUpdateActive }
            } else {
                flowOf(false)
            }
            combine(update.flow, hostUpdateActive) { status, hostActive ->
                if (status.state < UpdateState.Updating && !hostActive) {
                    // An idle state with no host update: GetVersion cancels the reset, while any
                    // other idle state starts one reset if updating is true and none is running.
                    if (status.state == UpdateState.GetVersion) {
                        notUpdatingJob?.cancel()
                    } else if (updating.value && notUpdatingJob?.isActive != true) {
                        notUpdatingJob = launch {
                            delay(15000)
                            updating.update { false }
                        }
                    } else {
                        NO_OP
                    }
                } else {
                    // States from Updating upward, or an active host update, keep updating true.
                    notUpdatingJob?.cancel()
                    updating.update { true }
                }
            }.collect()
        }

        // Also receives the current value on subscription, so the device is hidden or unhidden at
        // start.
        updating.collect { active ->
            if (active) {
                device.hideForTimePeriod(tenMinutes)
                send(true)
            } else {
                device.unHide()
                send(false)
            }
        }
    }
    /**
     * Holds the pending reset across status changes, so at most one reset is pending at a time.
     */
    var notUpdatingJob: Job? = null

    var inactiveJob: Job? = null

    override suspend fun updateStarted() {
        val system = systemFlow.flow.first()
        if (system.model != Model.Core) {
            device.hideForTimePeriod(tenMinutes)
            updating.update { true }
        }
    }

    companion object {
        /**
         * Ten minutes in milliseconds, passed to hideForTimePeriod.
         */
        private const val tenMinutes: Long = 600_000
    }

}
