/*
 * Forwards a debug toggle to the product's firmware component, showing or hiding the
 * firmware-update-available indication, the same call FirmwareUpdateUseCasesImpl exposes.
 */
package com.ralbenor.nstream.repository.implementations

import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.usecases.DebugSettingsUseCases
import com.ralbenor.naimproductrepository.models.NaimProducts

class DebugSettingsUseCasesImpl(private val components: NaimProducts): DebugSettingsUseCases {
    override fun showFirmwareUpdateAvailable(productId: ProductId, enable: Boolean) {
        val comp = components.getFirmwareForDevice(productId)
        comp.testShowFirmwareUpdateAvailable(enable)
    }

}
