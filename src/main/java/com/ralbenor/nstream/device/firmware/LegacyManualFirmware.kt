/*
 * Serves as the Firmware for products that are updated by hand, so the app never drives an update
 * itself. Availability stays UpToDate, the version is an empty string and update checks do
 * nothing, so these values never change. startUpdate always fails with NOT_SUPPORTED.
 * monitorUpdate returns a single progress value that is already failed.
 */
package com.ralbenor.nstream.device.firmware

import com.prirador.domain.entities.firmware.FirmwareUpdateProgress
import com.prirador.domain.entities.firmware.UpdateAvailable
import com.prirador.domain.entities.firmware.UpdateMechanism
import com.ralbenor.naimproduct.model.Firmware
import com.ralbenor.nstream.device.Device
import com.ralbenor.types.Acknowledgement
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

internal class LegacyManualFirmware(device: Device) : Firmware {
    /**
     * Resolved once at construction from the device's product type; product types with no mapping
     * give NotAppUpdatable.
     */
    override val product = getUpdateType(device.productType)

    override val updateAvailability: StateFlow<UpdateAvailable> = MutableStateFlow(UpdateAvailable.UpToDate)
    override val currentVersion: String = ""
    override val updateMechanism = UpdateMechanism.ManualUpdate
    override val isUpdating: MutableStateFlow<Boolean> = MutableStateFlow(false)

    /**
     * Fails at once without touching isUpdating, so callers still see false.
     */
    override suspend fun startUpdate(): Acknowledgement<Firmware.Failure> {
        return Acknowledgement.Failure(Firmware.Failure.NOT_SUPPORTED)
    }

    override fun monitorUpdate(): Flow<FirmwareUpdateProgress> {
        // Each call builds a new StateFlow holding one failed value at zero progress; collectors
        // get it immediately, and the flow never completes.
        return MutableStateFlow(object : FirmwareUpdateProgress {
            override val updateFailed: Boolean
                get() = true
            override val progress: Float
                get() = 0f
            override val updateMessage: String
                get() = ""
        })
    }

    override fun forceCheckForUpdate() {
        // Noop for manual updates
    }

    override fun forceCheckVersions() {
        // Noop for manual updates
    }

    override fun testShowFirmwareUpdateAvailable(showFirmwareUpdateAvailable: Boolean) {
        // Noop for manual updates
    }
    /**
     * Both snapshots are false, because nothing in this class updates the product.
     */
    override fun isUpdatingSnapshot() = false
    override fun isUpdateAvailableSnapshot() = false
}
