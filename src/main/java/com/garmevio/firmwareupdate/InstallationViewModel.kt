/*
 * Runs a headphones firmware upgrade and publishes its progress through LiveData. updateFirmware
 * refuses the upgrade when the battery is low, chooses a release from the versions on offer,
 * downloads its image, then keeps restarting the upload. startUpgrade collects the upgrade's event
 * stream and writes each new stage into firmwareUpdate. The retry loop reads that same stage to
 * decide when to stop restarting, so the two share firmwareUpdate as their only coordination
 * point.
 */
package com.garmevio.firmwareupdate

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prirador.domain.entities.focal.UpdateEvent
import com.prirador.domain.entities.focal.VoiceAssistantType
import com.prirador.domain.usecases.ConnectionUseCases
import com.prirador.domain.usecases.ProductStateUseCases
import com.prirador.domain.usecases.UpdateFirmwareUseCases
import java.io.File
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class InstallationViewModel : ViewModel(), KoinComponent {

    private val productState: ProductStateUseCases by inject()
    private val updateFirmware: UpdateFirmwareUseCases by inject()
    private val connection: ConnectionUseCases by inject()

    private val lowBatteryLevel = 30 // Battery % at or below which the firmware upgrade is refused

    /**
     * Progress is non-zero only in UPLOADING, where it holds the event's percentage; every other
     * stage sets 0.0.
     */
    val firmwareUpdate = MutableLiveData<FirmwareUpdate>(FirmwareUpdate(UpdateStage.NONE, 0.0))
    val headphonesVersion = MutableLiveData<Int>()
    val firmwareVersion = MutableLiveData<Int>()
    val firmwareName = MutableLiveData<String>()

    fun updateFirmware(voiceAssistantType: VoiceAssistantType) {
        viewModelScope.launch {

            // Check for a low battery level
            val batteryStatus = productState.batteryStatus.first()
            // The limit is inclusive: 30% is refused and 31% proceeds.
            if (batteryStatus.percentage <= lowBatteryLevel) {
                firmwareUpdate.value = FirmwareUpdate(UpdateStage.LOW_BATTERY, 0.0)
                return@launch
            }

            firmwareUpdate.value = FirmwareUpdate(UpdateStage.DOWNLOADING, 0.0)

            val currentVersion = productState.version.first()
            val versions = updateFirmware.checkForUpdate(voiceAssistantType)
            // Takes the first newer release in list order, which need not be the highest. Failing
            // that it takes the installed release, and then the highest listed. With current 5,
            // [4, 6, 7] gives 6, [4, 5] gives 5, and [3, 4] gives 4.
            val bestVersion = versions.firstOrNull { it.release > currentVersion }
                ?: versions.firstOrNull { it.release == currentVersion }
                ?: versions.maxByOrNull { it.release }

            firmwareVersion.value = bestVersion?.release
            // This reads the version flow again rather than reusing currentVersion.
            headphonesVersion.value = productState.version.first()
            firmwareName.value = bestVersion?.releaseName

            // Uses the same order as bestVersion, but the installed release supplies
            // locationPartial. A null location falls through to the next candidate, so the image
            // can come from a different entry than the one shown in firmwareVersion.
            val updateLocation =
                versions.firstOrNull { it.release > currentVersion }?.location
                    ?: versions.firstOrNull { it.release == currentVersion }?.locationPartial
                    ?: versions.maxByOrNull { it.release }?.location

            // An empty version list ends here and returns the stage to NONE.
            if(updateLocation == null) {
                firmwareUpdate.value = FirmwareUpdate(UpdateStage.NONE, 0.0)
                return@launch
            }

            val updateImage = updateFirmware.downloadUpdate(updateLocation)

            var updateJob: Job? = null

            // Loops until a second upload-progress event arrives or the upgrade reaches COMMITTING
            // or FINISHED, since the first progress event only moves the stage to STARTING_UPLOAD.
            // Each pass aborts the previous attempt and starts a new one 7 s later.
            while (firmwareUpdate.value?.stage !in
                setOf(UpdateStage.UPLOADING, UpdateStage.COMMITTING, UpdateStage.FINISHED)) {
                updateJob?.cancel()  // cancel any previous failed attempts
                stopFirmwareUpdate() // abort before retrying
                // The attempt runs as a child of the launch coroutine and keeps collecting events
                // until its flow completes or it is cancelled.
                updateJob = async { startUpgrade(updateImage) }
                delay(7000) // if the upload has not started after 7s, try again
            }
        }
    }

    private suspend fun startUpgrade(updateImage: File) =
        updateFirmware.startUpgrade(updateImage).onEach {
            when (it) {
                is UpdateEvent.UpgradeRequestConfirmation -> updateFirmware.sendConfirmation(
                    it.confirmation,
                    true
                )
                is UpdateEvent.UpgradeUploadProgress ->
                    if(firmwareUpdate.value?.stage == UpdateStage.DOWNLOADING) {
                        // The first progress event only marks the start of the upload and discards
                        // its percentage.
                        firmwareUpdate.value = FirmwareUpdate(UpdateStage.STARTING_UPLOAD, 0.0)
                    } else
                        firmwareUpdate.value = FirmwareUpdate(UpdateStage.UPLOADING, it.percentage)
                is UpdateEvent.UpgradeFinished -> {
                    // Reconnection is requested before FINISHED is published.
                    connection.reconnectToHeadphones()
                    firmwareUpdate.value = FirmwareUpdate(UpdateStage.FINISHED, 0.0)
                }
                else -> firmwareUpdate.value = FirmwareUpdate(UpdateStage.COMMITTING, 0.0)
            }
        }.collect()

    /**
     * Besides any outside caller, the retry loop calls this before every new attempt.
     */
    fun stopFirmwareUpdate() {
        updateFirmware.abortUpgrade()
    }

    data class FirmwareUpdate(val stage: UpdateStage, val progress: Double)

    enum class UpdateStage {
        NONE, LOW_BATTERY, DOWNLOADING, STARTING_UPLOAD, UPLOADING, COMMITTING, FINISHED
    }
}
