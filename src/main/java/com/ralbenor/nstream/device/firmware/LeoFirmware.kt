/*
 * Reports and drives firmware updates for one Leo device through that device's update object.
 * Construction registers an observer on the update object and then asks for a version check. The
 * observer callback is where device state and status codes become updateAvailability,
 * updateProgress and the updating flag. startUpdate sends the update request and then launches an
 * inactivity watchdog and a completion monitor in this class's scope. monitorUpdate polls the same
 * mutable fields that the observer and the coroutines write, every 500 ms.
 */
package com.ralbenor.nstream.device.firmware

import com.prirador.domain.entities.firmware.FirmwareUpdateProgress
import com.prirador.domain.entities.firmware.LatestFirmwareVersion
import com.prirador.domain.entities.firmware.NaimProductUpdate
import com.prirador.domain.entities.firmware.UpdateAvailable
import com.prirador.domain.entities.firmware.UpdateMechanism
import com.prirador.domain.entities.logging.LogLevel
import com.prirador.domain.telemetry.InAppLogger
import com.ralbenor.leo.LeoRootObject
import com.ralbenor.leo.LeoSystem
import com.ralbenor.leo.LeoUpdate
import com.ralbenor.naimproduct.model.Firmware
import com.ralbenor.nstream.AppPrefs
import com.ralbenor.nstream.device.Leo
import com.ralbenor.types.Acknowledgement
import com.ralbenor.util.Log
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class LeoFirmware (
    private val leoDevice: Leo,
    private val inAppLogger: InAppLogger,
    modelScope: CoroutineScope,
) : Firmware {

    /**
     * The context carries modelScope's Job, so coroutines launched here are children of the
     * model's scope and are cancelled with it.
     */
    private val scope = CoroutineScope(modelScope.coroutineContext + CoroutineName("LeoFirmware"))
    override val product: NaimProductUpdate = getUpdateType(leoDevice.productType)

    override val updateMechanism = UpdateMechanism.LeoUpdate

    /**
     * Read from the device's update object on each access, so it follows the latest state the
     * object holds.
     */
    override val currentVersion: String
        get() = leoDevice.leoProduct.FIRMWARE.appCur

    override val updateAvailability: MutableStateFlow<UpdateAvailable> =
        MutableStateFlow(UpdateAvailable.CheckPending)

    /**
     * Backs both isUpdating and isUpdatingSnapshot. It is set true when an update starts or the
     * observer reports isUpdating, and false on a failed start, on a status code of 1, or when the
     * monitor finishes.
     */
    val updateDeGlitcher = DebounceTrues(false, 10_000L, scope)

    override val isUpdating: Flow<Boolean> = updateDeGlitcher.flow

    private val _firmware: LeoUpdate = leoDevice.leoProduct.FIRMWARE
    private val _system: LeoSystem = leoDevice.leoProduct.SYSTEM

    private var updateMessage: String = ""
    private var updateFailed = false
    /**
     * Runs from 0 to 1, where 1 means installed or up to date; reaching 1 ends the monitor loops
     * as a success.
     */
    private var updateProgress = 0.0f

    /**
     * Guards startUpdate against overlapping runs. It is cleared on a failed start or when the
     * completion monitor ends, and clearing it also stops the watchdog loop.
     */
    private val updateInProgress = AtomicBoolean(false)
    private val productId = leoDevice.id
    private val logGroup = "FIRMWARE"

    /**
     * The observer is registered before the check so that the simulated event raised by
     * checkVersions has a listener.
     */
    init {
        trackUpdate()
        checkVersions()
    }

    override fun isUpdatingSnapshot(): Boolean {
        return updateDeGlitcher.value
    }

    override fun isUpdateAvailableSnapshot(): Boolean {
        return updateAvailability.value is UpdateAvailable.Available
    }

    override suspend fun startUpdate(): Acknowledgement<out Firmware.Failure> {
        // A second call while an update is running sends no new request and still returns Success.
        if (!updateInProgress.compareAndSet(false, true)) {
            inAppLogger.log(logGroup, productId, "Update already in progress")
            return Acknowledgement.Success
        }

        // Resets the shared state so the monitors don't read a previous run's final progress of 1
        // or its failure flag.
        updateProgress = 0.0f
        updateMessage = ""

        updateFailed = false

        // Suspends until the device answers the update request, or returns at once if the device
        // already reports an update running.
        if (!applyFirmwareUpdate()) {
            updateFailed = true
            updateDeGlitcher.value = false
            updateInProgress.set(false)

            inAppLogger.log(logGroup, productId, "Apply Firmware Update Failed", LogLevel.Error)
            return Acknowledgement.Failure(Firmware.Failure.FAILED_TO_START)
        }
        else {
            updateDeGlitcher.value = true
            inAppLogger.log(logGroup, productId, "Starting Update")

            //  Kill the update if progress hasn't changed within a minute.
            scope.launch {
                // Watchdog: if progress at the end of a 60 s wait equals the value at its start,
                // the run is marked failed. For example, 0.4 at both checks sets updateFailed, and
                // the monitor below sees that within 500 ms.
                var previousUpdate = updateProgress
                while (updateInProgress.get()) {
                    delay(1000L * 60L)
                    if (previousUpdate == updateProgress) {
                        inAppLogger.log(logGroup, productId, "Update Timed For Inactivity")
                        updateFailed = true
                    }

                    previousUpdate = updateProgress

                }
            }

            scope.launch {
                inAppLogger.log(logGroup, productId, "Update Monitor Started.")

                // Exits when the observer drives progress to 1 (100 percent, installed, or up to
                // date) or when the watchdog sets a failure.
                while (updateProgress < 1f && !updateFailed) {
                    delay(500L)
                }

                if (!updateFailed) {
                    inAppLogger.log(logGroup, productId, "Extending Updating state...")
                } else {
                    inAppLogger.log(logGroup, productId, "Update Failed")
                    // Undoes the hiding that the observer applies while an update is reported as
                    // running.
                    leoDevice.unHide()
                }

                // Clearing this flag also ends the watchdog loop when it next wakes.
                updateInProgress.set(false)
                updateDeGlitcher.value = false
            }

            return Acknowledgement.Success
        }
    }

    /**
     * Cold flow: each collector polls separately. Each emission carries the progress read after
     * the 500 ms wait, so the last one can already be 1. If progress is already 1 at collection,
     * nothing is emitted. A final item flagged as failed follows only on failure.
     */
    override fun monitorUpdate(): Flow<FirmwareUpdateProgress> = flow {
        while (updateProgress < 1f && !updateFailed) {
            delay(500L)
            emit(FirmwareUpdateProgressImpl(false, updateProgress, updateMessage))
        }

        if (updateFailed) {
            emit(FirmwareUpdateProgressImpl(true, updateProgress, updateMessage))
        }

    }

    override fun testShowFirmwareUpdateAvailable(showFirmwareUpdateAvailable: Boolean) {
        _firmware.testShowFirmwareUpdateAvailable(showFirmwareUpdateAvailable)
    }

    override fun forceCheckForUpdate() {
       // When an update is already known, the recheck is skipped because checkVersions would reset
       // availability to CheckPending.
       if (! isUpdateAvailable(leoDevice.leoProduct.FIRMWARE)) {
           checkVersions()
       }
        else {
           inAppLogger.log(logGroup,productId, "Update available.  Wont recheck.")
       }
    }

    override fun forceCheckVersions() {
       checkVersions()
    }

    private fun trackUpdate() {
        // TODO make this a subscription
        _firmware.observe(object : LeoRootObject.OnResult<LeoUpdate> {
            override fun result(update: LeoUpdate?, error: Throwable?) {
                if (update != null) {
                    // Events with state other than 3 and with either state 1 or status code 0 are
                    // only logged. For example, state 1 with status 1 is ignored, while any event
                    // with state 3 goes on to the handling below.
                    if (update.state.toInt() != 3 && (update.state.toInt() == 1 || update.statusCode.toInt() == 0)) {
                        inAppLogger.log(
                            logGroup,
                            productId,
                            "Product in check versions: Status(${update.statusCode}) State(${update.state})"
                        )
                    }
                    else {
                        // Progress comes from the percent field, so 45 becomes 0.45. Availability
                        // goes back to pending, and the device is hidden again for five minutes on
                        // every such event.
                        if (update.isUpdating) {
                            updateDeGlitcher.value = true
                            updateProgress = update.percent / 100f
                            updateAvailability.value = UpdateAvailable.CheckPending
                            leoDevice.hideForTimePeriod(5 * 60 * 1000L)  // 5 minutes
                        } else if (update.statusCode.toInt() == 1) {
                            updateDeGlitcher.value = false

                            // A status code of 1 ends the updating flag and decides availability
                            // through the version comparison.
                            if (isUpdateAvailable(update)) {
                                inAppLogger.log(
                                    logGroup,
                                    productId,
                                    "Update Available (${leoDevice.friendlyName})"
                                )

                                val latestVersion = getLatestVersion(update)
                                updateAvailability.value = UpdateAvailable.Available(latestVersion)
                            } else {
                                // Logs only on the change into UpToDate, so repeated events don't
                                // log again.
                                if (updateAvailability.value !is UpdateAvailable.UpToDate) {
                                    inAppLogger.log(
                                        logGroup,
                                        productId,
                                        "Update Up To Date (${leoDevice.friendlyName})"
                                    )
                                }
                                updateAvailability.value = UpdateAvailable.UpToDate
                                updateProgress = 1f
                            }
                        } else if (update.statusCode.toInt() == 2) {
                            updateAvailability.value = UpdateAvailable.UpToDate
                            updateProgress = 1f
                        }

                        // Checked after and apart from the branches above, so an installed update
                        // sets progress to 1 whichever status arrived.
                        if (update.isUpdateInstalled) {
                            inAppLogger.log(
                                logGroup,
                                productId,
                                "Update Installed (${leoDevice.friendlyName})"
                            )
                            updateProgress = 1f
                        }
                    }
                } else {
                    // A null update leaves every state field unchanged; only the error is logged.
                    inAppLogger.log(
                        logGroup,
                        productId,
                        "Track update failed (${leoDevice.friendlyName}): ${error?.localizedMessage ?: "UNKNOWN"}"
                    )
                }
            }
        })
    }

    private fun getLatestVersion(update: LeoUpdate): LatestFirmwareVersion {
        // Defaults to the current time, which is kept when the date matches neither pattern or
        // fails to parse.
        val releaseDate = GregorianCalendar()

        try {
            // A four-digit first field is parsed as year-month-day and a four-digit last field as
            // day-month-year. Parse exceptions are caught and logged.
            if (update.updateDate.matches("\\d{4}-\\d{1,2}-\\d{1,2}".toRegex())) {
                releaseDate.time = SimpleDateFormat("y-M-d", Locale.US).parse(update.updateDate)
                       ?: releaseDate.time
            }
            else if (update.updateDate.matches("\\d{1,2}-\\d{1,2}-\\d{4}".toRegex())) {
                releaseDate.time = SimpleDateFormat("d-M-y", Locale.US).parse(update.updateDate)
                       ?: releaseDate.time
            }
        } catch (e: Exception) {
            Log.e(TAG, "Latest version date is bad.  ${e.localizedMessage}")
        }

        return LatestFirmwareVersionImpl(
            update.appNew,
            releaseDate,
            update.updateDesc)
    }

    private fun isUpdateAvailable(update: LeoUpdate): Boolean {
        // With this preference on, the device's own flag is used without any version comparison,
        // so a lower version can be offered.
        if(AppPrefs.getPreference("ENABLE_FIRMWARE_DOWNGRADE", false)) {
            return update.isUpdateAvailable
        } else {
            // Only report an update when the firmware layer says so and the new version is actually higher.

            // Without a new version there is nothing to compare.
            val appNew = update.appNew
            if (appNew == null) {
                return false
            } else {
                val upgrade = isUpgrade(update.appNew, update.appCur)
                return update.isUpdateAvailable && upgrade
            }
        }
    }

    /**
     * The centralisation of comparing the current version against the available version.
     *
     * @param newVersion The version available to update to.
     * @param currentVersion Version currently running.
     * @return True if the new version is indeed a higher version number than the current version.
     */
    private fun isUpgrade(newVersion: String, currentVersion: String): Boolean {
        // Splits on a literal dot, giving for example three parts for x.y.z and four for x.y.z.w.
        val newVersionComponents = newVersion.split("\\.".toRegex())
        val currentVersionComponents = currentVersion.split("\\.".toRegex())

        // Let's assume it's an upgrade.
        // Firmware update format is either x.y.z or x.y.z.w
        if (newVersionComponents.size < 3 || currentVersionComponents.size < 3) {
            return true
        }

        var componentIndex = 0

        // Go down the x.y.z and compare the numbers, the first one that differs decides.
        while (componentIndex < 3) {
            // Example: new 2.1.0 against current 2.0.9 gives equal first parts, then 1 > 0 at
            // index 1, so the result is true.
            val comparisonResult = compareVersionComponent(newVersionComponents[componentIndex], currentVersionComponents[componentIndex])

            if (comparisonResult == -1) {
                return false
            } else if (comparisonResult == 1) {
                return true
            }

            componentIndex++
        }

        // New format is x.y.z and the old one format is x.y.z.w, this counts as an update
        if (newVersionComponents.size == 3 && currentVersionComponents.size == 4) {
            return true
        }

        // Only if we have x.y.z.w on both sides can we test the .w bit
        if (newVersionComponents.size == 4 && currentVersionComponents.size == 4) {
            if (compareVersionComponent(newVersionComponents[3], currentVersionComponents[3]) == 1) {
                return true
            }
        }

        return false

    }

    private fun compareVersionComponent(newComponent: String, oldComponent: String): Int {
        try {
            // Trims spaces and control characters before parsing, so " 7" compares as 7.
            val newValueString = newComponent.trim { it <= ' ' }
            val oldValueString = oldComponent.trim { it <= ' ' }

            val newValue = newValueString.toInt()
            val oldValue = oldValueString.toInt()

            if (newValue > oldValue) {
                return 1 // Good
            } else if (newValue < oldValue) {
                return -1 // Bad
            }
        } catch (e: NumberFormatException) {
            // A component that doesn't parse as a number is treated as newer.
            Log.v(TAG, "NumberFormatException: ${e.message}")
            // This applies when either side fails to parse, including when only the old component
            // is non-numeric.
            return 1
        }

        return 0
    }

    private fun checkVersions() {
        // The result arrives through the observer in trackUpdate, from the product's update event or,
        // once the check is answered, from the update object read again (the event is lost when the
        // event stream is not back yet, as after the product returns). The state stays pending until then.
        updateAvailability.value = UpdateAvailable.CheckPending

        // A failed request is only logged and leaves availability at CheckPending until a later
        // event arrives.
        _firmware.getVersions { _, error ->
            if (error != null) {
                inAppLogger.log(
                    logGroup,
                    productId,
                    "Check version request (${leoDevice.friendlyName}): FAIL - ${error.localizedMessage}"
                )
            } else {
                inAppLogger.log(
                    logGroup,
                    productId,
                    "Check version request (${leoDevice.friendlyName}): OK"
                )
                leoDevice.leoProduct.addSimulatedSSEEvent(_firmware)
            }
        }
    }

    /**
     * Bridges the callback API into a suspend call. Each path resumes the continuation exactly
     * once. Success requires a non-null result with no error, and then the device is hidden for
     * five seconds.
     */
    private suspend fun applyFirmwareUpdate(): Boolean = suspendCoroutine { cont ->
        if (_firmware.isUpdating) {
            cont.resume(true)
        }
        else {
            _firmware.updateFirmware(object : LeoRootObject.OnResult<JSONObject> {
                override fun result(result: JSONObject?, e: Throwable?) {
                    if (result != null && e == null) {
                        leoDevice.hideForTimePeriod(5 * 1000L) // 5 seconds
                        cont.resume(true)
                    } else {
                        inAppLogger.log(
                            logGroup,
                            productId,
                            "Failed to apply firmware. ${e?.localizedMessage}",
                            LogLevel.Error
                        )
                        cont.resume(false)
                    }
                }
            })
        }
    }

    companion object {
        private const val TAG = "LeoFirmware"
    }

    /**
     * Immutable snapshot handed out by monitorUpdate on each poll.
     */
    private data class FirmwareUpdateProgressImpl(
        override val updateFailed: Boolean,
        override val progress: Float,
        override val updateMessage: String
    ) : FirmwareUpdateProgress

    /**
     * Built by getLatestVersion from the update's new version, parsed release date and
     * description.
     */
    private data class LatestFirmwareVersionImpl(
        override val versionName: String,
        override val releaseDate: Calendar,
        override val releaseNotes: String
    ) : LatestFirmwareVersion

}
