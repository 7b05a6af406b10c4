/*
 * Runs a headphone firmware update and publishes its progress as a read-only state flow.
 * updateFirmware starts at most one job: it stops with LOW_BATTERY when the charge is too low,
 * picks a release from the update check relative to the installed version, and records the
 * versions in state. It then downloads the file and keeps aborting and restarting the upgrade
 * until the stage reaches uploading, committing or finished. startUpgrade collects device events,
 * confirms requests and turns progress, finish and other events into stages that drive that
 * restart loop.
 */
package com.ralbenor.settings.headphones.firmwareupdate.update

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.common.ralbenor.util.versionStringFromInt
import com.prirador.domain.entities.focal.UpdateEvent
import com.prirador.domain.entities.focal.VoiceAssistantType
import com.prirador.domain.usecases.ConnectionUseCases
import com.prirador.domain.usecases.ProductStateUseCases
import com.prirador.domain.usecases.UpdateFirmwareUseCases
import java.io.File
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class HeadphonesFirmwareUpdateViewModel : ViewModel(), KoinComponent {

    /**
     * Holds the single update job; updateFirmware returns at once whenever this is non-null.
     */
    private var updateJob: Job? = null

    private val productState: ProductStateUseCases by inject()
    private val updateFirmware: UpdateFirmwareUseCases by inject()
    private val connection: ConnectionUseCases by inject()

    /**
     * Battery percentage at or below which an update is refused; a reading of exactly 30 counts as
     * low.
     */
    private val lowBatteryLevel = 30

    private val _state =
        MutableStateFlow(HeadphonesFirmwareUpdateState())

    val state = _state.asStateFlow()

    fun updateFirmware(voiceAssistantType: VoiceAssistantType) {
        // A second call while a job reference exists does nothing, so two downloads or upgrades
        // cannot run at once.
        if (updateJob != null) {
            return
        }

        updateJob = viewModelScope.launch {
            // first() takes one current reading from the battery flow and suspends until a value
            // is emitted.
            val batteryStatus = productState.batteryStatus.first()
            if (batteryStatus.percentage <= lowBatteryLevel) {
                _state.update {
                    it.copy(
                        status = HeadphonesFirmwareUpdate(
                            HeadphonesUpdateStage.LOW_BATTERY,
                            0.0f
                        )
                    )
                }
                return@launch
            }

            _state.update {
                it.copy(status = HeadphonesFirmwareUpdate(HeadphonesUpdateStage.DOWNLOADING, 0.0f))
            }

            val version = productState.version.first()

            val updates = updateFirmware.checkForUpdate(voiceAssistantType)
            // Preference order: the first release newer than the installed one in list order, else
            // one equal to it, else the highest. Example: installed 5 with releases [4, 7, 6]
            // gives 7; with [4, 3] it gives 4.
            val nextVersion = updates.firstOrNull { it.release > version }
                ?: updates.firstOrNull { it.release == version }
                ?: updates.maxByOrNull { it.release }

            // Uses the same preference order as nextVersion, but an equal release supplies
            // locationPartial instead of location. An empty update list leaves this null, which
            // ends the job in the NONE stage below.
            val nextLocation = updates.firstOrNull { it.release > version }?.location
                ?: updates.firstOrNull{ it.release == version }?.locationPartial
                ?: updates.maxByOrNull { it.release }?.location

            // Retries until compareAndSet succeeds, so version fields are not written over a state
            // that another update changed meanwhile; the loop ends by break or return.
            while (true) {
                val old = _state.value
                val currentVersion = productState.version.first()
                // The installed version is read again on each attempt, so the stored current
                // version is fresh when the set succeeds.
                val result = _state.compareAndSet(
                    old,
                    old.copy(
                        currentVersion = versionStringFromInt(currentVersion),
                        latestVersion = nextVersion?.release?.let(::versionStringFromInt).orEmpty(),
                        firmwareName = nextVersion?.releaseName.orEmpty()
                    )
                )

                if (result) {
                    val file: File
                    if (nextLocation != null) {
                        // runCatching turns any download exception into null, which resets the
                        // stage to NONE and ends the job.
                        val downloaded = runCatching { updateFirmware.downloadUpdate(nextLocation) }.getOrNull()
                        if (downloaded == null) {
                            _state.update {
                                it.copy(status = HeadphonesFirmwareUpdate(HeadphonesUpdateStage.NONE, 0.0f))
                            }
                            return@launch
                        }
                        file = downloaded
                    } else {
                        _state.update {
                            it.copy(
                                status = HeadphonesFirmwareUpdate(
                                    HeadphonesUpdateStage.NONE,
                                    0.0f
                                )
                            )
                        }
                        return@launch
                    }

                    // Restart the upgrade every 7 seconds until the upload is under way.
                    var deferred: Deferred<Unit>? = null
                    // Each pass cancels the previous event collector, aborts the device upgrade,
                    // starts a new one and waits 7 seconds. STARTING_UPLOAD is not in this set, so
                    // a single progress event does not stop the restarts.
                    while (_state.value.status.stage !in setOf(
                            HeadphonesUpdateStage.UPLOADING,
                            HeadphonesUpdateStage.COMMITTING,
                            HeadphonesUpdateStage.FINISHED
                        )
                    ) {
                        deferred?.cancel()
                        stopFirmwareUpdate()

                        // async runs as a child of the launched job, so event collection continues
                        // after this loop breaks.
                        deferred = async { startUpgrade(file) }

                        delay(7000)
                    }

                    break
                }
            }
        }
    }

    /**
     * Suspends until the upgrade event flow completes; every state change from the device passes
     * through onEach.
     */
    private suspend fun startUpgrade(file: File) {
        updateFirmware.startUpgrade(file)
            .onEach { event ->
                if (event is UpdateEvent.UpgradeRequestConfirmation) {
                    // Every confirmation request is answered with true without asking the user.
                    updateFirmware.sendConfirmation(
                        event.confirmation,
                        true
                    )
                } else if (event is UpdateEvent.UpgradeUploadProgress) {
                    // The first progress event after DOWNLOADING only moves the stage to
                    // STARTING_UPLOAD at 0. Later events set UPLOADING with the reported
                    // percentage.
                    if (_state.value.status.stage == HeadphonesUpdateStage.DOWNLOADING) {
                        _state.update {
                            it.copy(
                                status =
                                HeadphonesFirmwareUpdate(
                                    HeadphonesUpdateStage.STARTING_UPLOAD,
                                    0.0f
                                )
                            )
                        }
                    } else {
                        _state.update {
                            it.copy(
                                status = HeadphonesFirmwareUpdate(
                                    HeadphonesUpdateStage.UPLOADING,
                                    event.percentage.toFloat()
                                )
                            )
                        }
                    }
                } else if (event is UpdateEvent.UpgradeFinished) {
                    // Reconnects to the headphones before the FINISHED stage is published.
                    connection.reconnectToHeadphones()
                    _state.update {
                        it.copy(
                            status =
                            HeadphonesFirmwareUpdate(
                                HeadphonesUpdateStage.FINISHED,
                                0.0f
                            )
                        )
                    }

                } else {
                    // Any other event type is shown as COMMITTING with zero progress.
                    _state.update {
                        it.copy(
                            status =
                            HeadphonesFirmwareUpdate(
                                HeadphonesUpdateStage.COMMITTING,
                                0.0f
                            )
                        )
                    }
                }
            }
            .collect()
    }

    /**
     * Also called before each restart attempt, so any upgrade already running on the device is
     * aborted first.
     */
    fun stopFirmwareUpdate() {
        updateFirmware.abortUpgrade()
    }
}
