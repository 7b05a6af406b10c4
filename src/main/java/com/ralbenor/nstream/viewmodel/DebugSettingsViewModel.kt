/*
 * Lets a debug screen turn the firmware-update-available display on or off for a product, passing
 * the call straight to the injected debug settings use cases.
 */
package com.ralbenor.nstream.viewmodel

import androidx.lifecycle.ViewModel
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.usecases.DebugSettingsUseCases
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class DebugSettingsViewModel : ViewModel(), KoinComponent {

    private val useCases: DebugSettingsUseCases by inject()

    fun showFirmwareUpdateAvailable(productId: ProductId, enable: Boolean) {
        useCases.showFirmwareUpdateAvailable(productId, enable)
    }

}
