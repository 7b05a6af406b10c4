/*
 * Adapts one device to the Firmware interface for the legacy update path, using the FirmwareHelper
 * singleton for both the latest bundled release and the version installed on the device.
 * refreshFirmwareState compares the two and publishes the result in updateAvailability; it runs at
 * construction, when this device connects, when a version fetch completes and when the test
 * override changes. startUpdate hands the update to the helper with this object as progress
 * listener. The progress and failure callbacks write shared fields that a monitor coroutine and
 * each monitorUpdate collector poll every 500 ms.
 */
package com.ralbenor.nstream.device.firmware

import com.prirador.domain.entities.ProductType
import com.prirador.domain.entities.firmware.FirmwareUpdateProgress
import com.prirador.domain.entities.firmware.LatestFirmwareVersion
import com.prirador.domain.entities.firmware.NaimProductUpdate
import com.prirador.domain.entities.firmware.UpdateAvailable
import com.prirador.domain.entities.firmware.UpdateMechanism
import com.prirador.domain.entities.logging.LogLevel
import com.prirador.domain.telemetry.InAppLogger
import com.ralbenor.NotificationCentre
import com.ralbenor.naimproduct.model.Firmware
import com.ralbenor.nstream.device.Device
import com.ralbenor.nstream.device.DeviceManager
import com.ralbenor.nstream.firmware.FirmwareHelper
import com.ralbenor.nstream.firmware.FirmwareUpdateTask
import com.ralbenor.nstream.firmware.VersionData
import com.ralbenor.types.Acknowledgement
import com.ralbenor.uniti.UnitiLibNotification
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

class LegacyBonjourFirmware(
    private val device: Device,
    private val inAppLogger: InAppLogger,
) : Firmware, CoroutineScope,
    NotificationCentre.NotificationReceiver,
    FirmwareUpdateTask.ProgressListener,
    FirmwareHelper.OnVersionDataFetchedListener {

    /**
     * When true, refreshFirmwareState reports an update even if the versions match.
     */
    private var testForceShowUpdate = false
    /**
     * Once set, later progress callbacks are ignored and both polling loops stop; only startUpdate
     * clears it.
     */
    private var updateFailed = false
    /**
     * Both polling loops treat a value of 1f or more as completion.
     */
    private var updateProgress = 0f

    override val updateMechanism = UpdateMechanism.LegacyUpdate
    override val currentVersion: String
        get() {
            // Yields an empty string until the latest version for this product type has been
            // fetched, or when no installed version is returned.
            val installedVersionOnDevice = if (FirmwareHelper.instance()
                    .hasFetchedLatestVersion(device.productType)
            ) {
                FirmwareHelper.instance()
                    .getVersionInstalledOnDevice(device)
            } else null
            return installedVersionOnDevice ?: ""
        }

    override val product: NaimProductUpdate
        get() {
            val productType = device.productType
            return getUpdateType(productType)
        }

    /**
     * Stays CheckPending until refreshFirmwareState first finds both the latest and the installed
     * version.
     */
    override val updateAvailability = MutableStateFlow<UpdateAvailable>(UpdateAvailable.CheckPending)

    override val isUpdating = MutableStateFlow(false)

    private var updateMessage = ""

    /**
     * Guards startUpdate so only one monitor runs; isUpdating is the observable state, while this
     * flag is used for the atomic check.
     */
    private val updateInProgress = AtomicBoolean(false)

    init {
        // Refreshing before registering picks up data the helper already holds; later fetches
        // arrive through onFetchCompleted.
        refreshFirmwareState()
        FirmwareHelper.instance().addVersionDataFetchListener(this)
    }

    override fun isUpdatingSnapshot(): Boolean = isUpdating.value

    override fun isUpdateAvailableSnapshot(): Boolean = updateAvailability.value is UpdateAvailable.Available

    private fun refreshFirmwareState() {
        // If either version is still unknown, nothing changes and availability keeps its previous
        // value.
        if (FirmwareHelper.instance()
                .hasFetchedLatestVersion(device.productType) &&
            FirmwareHelper.instance().hasFoundVersionInstalledOnDevice(device)
        ) {
            val bundleData = FirmwareHelper.instance().getLatestVersion(device.productType)
            val deviceInstalledVersion = FirmwareHelper.instance().getVersionInstalledOnDevice(device)

            // Plain string inequality: release "3.2" against installed "3.1" gives Available, and
            // equal strings give UpToDate.
            if (testForceShowUpdate || bundleData.release != deviceInstalledVersion) {
                inAppLogger.log("FIRMWARE", "New legacy firmware version detected for ${device.friendlyName}")

                val info = LatestFirmwareVersionImpl(
                    bundleData.release,
                    bundleData.releaseDate,
                    bundleData.getReadMe(Locale.getDefault()) ?: ""
                )

                updateAvailability.value = UpdateAvailable.Available(info)
            } else {
                updateAvailability.value = UpdateAvailable.UpToDate
            }
        }
    }

    // NotificationCentre event received
    override fun onReceive(notification: NotificationCentre.Notification) = when (notification.type) {
        UnitiLibNotification.DID_CONNECT -> {
            // Only a connection to this device's IP address triggers a refresh.
            val connectedDeviceIp = DeviceManager.getConnectionManager()?.connectedDeviceIPAddress
            if (device.ipAddress == connectedDeviceIp) {
                inAppLogger.log("FIRMWARE", "Target device (${device.friendlyName}) did connect - Collecting firmware state")
                refreshFirmwareState()
            }
            // Makes this branch yield Unit, matching the empty else branch, since the function
            // uses an expression body.
            Unit
        }
        else -> {
            // Ignore
        }
    }

    override fun onProgressUpdate(progress: Float, progressMessage: String) {
        // Keeps the failure message and progress frozen after onUpdateFailed, so the loops still
        // see the failure.
        if (!updateFailed) {
            updateProgress = progress
            updateMessage = progressMessage
        }
    }

    override fun onUpdateFailed(message: String) {
        updateFailed = true
        updateMessage = message
    }

    override fun onFetchCompleted(product: ProductType, versionData: VersionData) {
        refreshFirmwareState()
    }

    override suspend fun startUpdate(): Acknowledgement<Firmware.Failure> {
        // Only one caller can flip the flag; a concurrent second call falls through to the warning
        // branch and still returns Success.
        if (updateInProgress.compareAndSet(false, true)) {
            // Reset the state left by any earlier run before the task starts, as it may report at
            // once. Otherwise a progress of 1 or a failure from last time would end the monitor
            // loop at once.
            updateProgress = 0f
            updateMessage = ""
            updateFailed = false
            if (!FirmwareHelper.instance().applyFirmwareUpdate(device, this)) {
                inAppLogger.log("FIRMWARE", "Failed to start Legacy update.", level = LogLevel.Error)
                // Releasing the flag lets a later call try again.
                updateInProgress.set(false)
                return Acknowledgement.Failure(Firmware.Failure.FAILED_TO_START)
            } else {
                inAppLogger.log("FIRMWARE", "Start legacy update.")
                isUpdating.value = true

                device.hideForTimePeriod(5000)

                // Runs on Dispatchers.Default through this scope. Success is returned at once,
                // before the update finishes.
                launch {
                    inAppLogger.log("FIRMWARE", "Update Monitor Started.")

                    while(updateProgress < 1f && !updateFailed) {
                        delay(500L)
                    }

                    if (!updateFailed) {
                        // Firmware installation step
                        inAppLogger.log("FIRMWARE", "Extending Updating state...")
                        // Keeps isUpdating true and the device hidden for the 7.5-minute
                        // installation period after progress reaches 1.
                        device.hideForTimePeriod(MUSO_FIRMWARE_INSTALLATION_DELAY_MS)
                        delay(MUSO_FIRMWARE_INSTALLATION_DELAY_MS)
                    } else {
                        inAppLogger.log("FIRMWARE", "Update Failed: $updateMessage", level = LogLevel.Error)
                    }

                    // The guard is cleared before isUpdating turns false, so an observer that
                    // reacts to false can start a new update.
                    updateInProgress.set(false)
                    isUpdating.value = false
                }

                return Acknowledgement.Success
            }
        } else {
            inAppLogger.log("FIRMWARE", "Update in progress.  Ignoring.", level = LogLevel.Warning)
            return Acknowledgement.Success
        }
    }

    /**
     * A cold flow: each collector polls on its own and emits first after 500 ms. If progress is
     * already 1 when collection starts, nothing is emitted. On success it simply completes. On
     * failure it ends with one item whose updateFailed is true.
     */
    override fun monitorUpdate(): Flow<FirmwareUpdateProgress> = flow {
        while (updateProgress < 1f && !updateFailed) {
            delay(500)
            emit(FirmwareUpdateProgressImpl(false, updateProgress, updateMessage))
        }
        if (updateFailed) {
            inAppLogger.log("FIRMWARE", "Legacy Update Progress: FAILED", level = LogLevel.Error)
            emit(FirmwareUpdateProgressImpl(true, updateProgress, updateMessage))
        }
    }

    override fun forceCheckVersions() { }

    override fun forceCheckForUpdate() {
        // Availability is not reset here; it changes only when refreshFirmwareState runs again.
        FirmwareHelper.instance().uninitialise()
        FirmwareHelper.instance().initialise()
    }

    override fun testShowFirmwareUpdateAvailable(showFirmwareUpdateAvailable: Boolean) {
        testForceShowUpdate = showFirmwareUpdateAvailable
        // Clearing the override only reverts to UpToDate when both versions are known.
        refreshFirmwareState()
    }

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Default

    companion object {
        /**
         * 7 × 60,000 + 30,000 = 450,000 ms, which is 7.5 minutes.
         */
        private const val MUSO_FIRMWARE_INSTALLATION_DELAY_MS = 1000L * 60L * 7 + 30L * 1000L
    }

    private data class LatestFirmwareVersionImpl(
        override val versionName: String,
        override val releaseDate: Calendar,
        override val releaseNotes: String
    ) : LatestFirmwareVersion

    private data class FirmwareUpdateProgressImpl(
        override val updateFailed: Boolean,
        override val progress: Float,
        override val updateMessage: String
    ) : FirmwareUpdateProgress
}
