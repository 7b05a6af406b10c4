/*
 * Implements firmware-update use cases by passing each call to the per-product firmware component
 * taken from the NaimProducts repository, except reboot, which uses the power component. Queries
 * return the component's flows and values directly. launchUpdate alone converts results: it maps a
 * failed start to FAILED_TO_START_UPDATE, and on success it tells the product's update process
 * that the update has begun.
 */
package com.ralbenor.nstream.repository.implementations

import com.prirador.domain.entities.firmware.FirmwareUpdateProgress
import com.prirador.domain.entities.firmware.NaimProductUpdate
import com.prirador.domain.entities.firmware.UpdateAvailable
import com.prirador.domain.entities.firmware.UpdateMechanism
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.usecases.FirmwareUpdateUseCases
import com.ralbenor.naimproductrepository.models.NaimProducts
import com.ralbenor.types.Acknowledgement
import kotlinx.coroutines.flow.Flow

class FirmwareUpdateUseCasesImpl(val repository: NaimProducts): FirmwareUpdateUseCases {

    override fun isUpdating(productId: ProductId): Flow<Boolean> {
        // The component is looked up again on every call rather than stored, so each method uses
        // whatever the repository holds for the product at that moment.
        val comp = repository.getFirmwareForDevice(productId)
        return comp.isUpdating
    }

    override fun updateMechanism(productId: ProductId): UpdateMechanism {
        val comp = repository.getFirmwareForDevice(productId)
        return comp.updateMechanism
    }

    override fun updateType(productId: ProductId): NaimProductUpdate {
        val comp = repository.getFirmwareForDevice(productId)
        return comp.product
    }

    override fun observeFirmwareUpdates(productId: ProductId): Flow<UpdateAvailable> {
        val comp = repository.getFirmwareForDevice(productId)
        return comp.updateAvailability
    }

    override fun currentFirmwareVersion(productId: ProductId): String {
        val comp = repository.getFirmwareForDevice(productId)
        return comp.currentVersion
    }

    override fun forceRecheck(productId: ProductId) {
        val comp = repository.getFirmwareForDevice(productId)
        comp.forceCheckForUpdate()
    }

    override suspend fun launchUpdate(productId: ProductId): Acknowledgement<FirmwareUpdateUseCases.Failure> {
        val comp = repository.getFirmwareForDevice(productId)
        val request = comp.startUpdate()
        return when (request) {
            is Acknowledgement.Failure -> {
                // The failure's reason and message are joined with " - ", so reason R and message
                // M give "R - M".
                Acknowledgement.Failure(FirmwareUpdateUseCases.Failure.FAILED_TO_START_UPDATE, "${request.reason} - ${request.message}")
            }
            Acknowledgement.Success -> {
                // The update process is notified only after startUpdate succeeded, so a failed
                // start leaves it unchanged.
                val process = repository.getUpdate(productId)
                process.updateStarted()
                Acknowledgement.Success
            }
        }
    }

    override fun monitorUpdate(productId: ProductId): Flow<FirmwareUpdateProgress> {
        val comp = repository.getFirmwareForDevice(productId)
        return comp.monitorUpdate()
    }

    override suspend fun reboot(productId: ProductId) {
        // Rebooting goes through the product's power component rather than its firmware component.
        val comp = repository.getPowerForDevice(productId)
        comp.reboot()
    }

    override fun testShowFirmwareUpdateAvailable(productId: ProductId, enable: Boolean) {
        val comp = repository.getFirmwareForDevice(productId)
        comp.testShowFirmwareUpdateAvailable(enable)
    }
}
