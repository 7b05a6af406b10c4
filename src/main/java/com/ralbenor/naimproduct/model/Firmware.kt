package com.ralbenor.naimproduct.model

import com.prirador.domain.entities.firmware.FirmwareUpdateProgress
import com.prirador.domain.entities.firmware.NaimProductUpdate
import com.prirador.domain.entities.firmware.UpdateAvailable
import com.prirador.domain.entities.firmware.UpdateMechanism
import com.ralbenor.types.Acknowledgement
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/**
 * Snapshot functions return the value at the moment of the call, while isUpdating, monitorUpdate
 * and getUpdateAvailability also deliver later changes. The update progress flow carries nullable
 * values, so collectors must handle a null item.
 */
interface Firmware
{
    // Failure reasons that startUpdate reports inside its Acknowledgement; a when over them must
    // cover both values.
    enum class Failure
    {
        FAILED_TO_START,
        NOT_SUPPORTED
    }

    /**
     * Snapshot value of whether an update is available.
     */
    fun isUpdateAvailableSnapshot() : Boolean

    /**
     * Identifies how the user should be presented with updates.
     */
    val updateMechanism: UpdateMechanism

    /**
     * Whether an update is being processed.
     */
    val isUpdating: Flow<Boolean>

    /**
     * Snapshot value of whether an update is being processed.
     */
    fun isUpdatingSnapshot(): Boolean

    /**
     * Identifies the main electronics version
     */
    val currentVersion: String

    /**
     * Identifies the information needed to start an update
     */
    val product: NaimProductUpdate

    /**
     * Provides the update progress.
     */
    fun monitorUpdate() : Flow<FirmwareUpdateProgress>

    /**
     * Initiate an update to the firmware.
     * \return If successful the update will be in progress
     */
    suspend fun startUpdate() : Acknowledgement<Failure>

    /**
     * Identifies if an update is available.
     */
    val updateAvailability: StateFlow<UpdateAvailable>

    /**
     * Forces a check to see if there is a firmware available for this product.
     */
    fun forceCheckForUpdate()

    /**
     * Forces a check to see which version modules are currently running.
     */
    fun forceCheckVersions()

    /**
     * Testing function to show the update firmware message on the main UI.
     */
    fun testShowFirmwareUpdateAvailable(showFirmwareUpdateAvailable: Boolean)
}
