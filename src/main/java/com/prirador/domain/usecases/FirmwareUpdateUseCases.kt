package com.prirador.domain.usecases

import com.prirador.domain.entities.firmware.FirmwareUpdateProgress
import com.prirador.domain.entities.firmware.NaimProductUpdate
import com.prirador.domain.entities.firmware.UpdateAvailable
import com.prirador.domain.entities.firmware.UpdateMechanism
import com.prirador.domain.entities.ids.ProductId
import com.ralbenor.types.Acknowledgement
import kotlinx.coroutines.flow.Flow

/**
 * Only launchUpdate reports an outcome, as an Acknowledgement carrying a Failure. reboot,
 * forceRecheck and testShowFirmwareUpdateAvailable return nothing, so their effects can only be
 * seen through observeFirmwareUpdates, monitorUpdate or isUpdating. updateType,
 * currentFirmwareVersion and updateMechanism return null when there is no value, so callers must
 * handle null.
 */
interface FirmwareUpdateUseCases {
    /**
     * Starts update for the selected product.
     *
     * @param productId Id of the product to send the update request to.
     * @return [Acknowledgement] of the request, or a [Failure] if it could not be started.
     *
     */
    suspend fun launchUpdate(productId: ProductId): Acknowledgement<Failure>

    /**
     * Reboots the specified product.
     *
     * @param productId Id of the product to send the reboot to.
     */
    suspend fun reboot(productId: ProductId)

    /**
     * Get the type of firmware update on the product.
     *
     * @param productId Product firmware type to request.
     * @return Firmware type of specified product.
     */
    fun updateType(productId: ProductId): NaimProductUpdate

    /**
     * Get the current firmware version of specified product.
     *
     * @param productId Product firmware version to request.
     * @return Firmware version of specified product.
     */
    fun currentFirmwareVersion(productId: ProductId): String

    /**
     * If enqueued firmware update details emit to the observer.
     *
     * @param productId Product firmware update event to observe.
     * @return Flow of firmware updates if there are any, signalled via a status of NEW or INSTALLED.
     */
    fun observeFirmwareUpdates(productId: ProductId): Flow<UpdateAvailable>

    /**
     * Forces a recheck for firmware updates.
     *
     * @param productId Product to check for firmware updates.
     */
    fun forceRecheck(productId: ProductId)

    /**
     * Enables an update prompt for testing.
     *
     * @param enable An update has been found that is ready for testing.
     */
    fun testShowFirmwareUpdateAvailable(productId: ProductId, enable: Boolean)

    /**
     * Mechanism used to update a product.
     *
     * @param productId Product to get the update mechanism for.
     * @return Update mechanism used to apply the update to a product.
     */
    fun updateMechanism(productId: ProductId): UpdateMechanism?

    /**
     * Monitors for firmware updates  and emits updates progress.
     *
     * @param productId Product to monitor for firmware updates.
     * @return Firmware update progress.
     */
    fun monitorUpdate(productId: ProductId): Flow<FirmwareUpdateProgress>

    /**
     * Flag to determine if update is in progress.
     *
     * @param productId Product to get flag for.
     * @return True if an update is in progress for the selected product.
     */
    fun isUpdating(productId: ProductId): Flow<Boolean>

    /**
     * Reason carried by a failed launchUpdate acknowledgement.
     */
    enum class Failure {
        // This is the only reason. Adding a constant makes any exhaustive when over this enum fail
        // to compile until the new case is handled.
        FAILED_TO_START_UPDATE
    }
}
