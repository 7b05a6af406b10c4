/*
 * Backs the screen shown when a product's firmware is current: it fetches the installed version
 * from the firmware use cases, formatted for display, and lets the user power the product on
 * through the power use cases.
 */
package com.ralbenor.firmwareupdate.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.common.ralbenor.util.formatAsVersion
import com.prirador.domain.entities.firmware.NaimProductUpdate
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.power.PowerState
import com.prirador.domain.usecases.FirmwareUpdateUseCases
import com.prirador.domain.usecases.PowerUseCases
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

class UpToDateViewModel(val productId: ProductId) : ViewModel(), KoinComponent {
    private val firmwareUseCases by inject<FirmwareUpdateUseCases>()
    /**
     * Resolved eagerly with get() on construction; the injected firmware use cases are lazy but
     * are also resolved then, because updateType reads them.
     */
    private val powerUseCases: PowerUseCases = get()

    val updateType: NaimProductUpdate = firmwareUseCases.updateType(productId)

    fun getInstalledVersion(): String = firmwareUseCases.currentFirmwareVersion(productId).formatAsVersion()

    /**
     * Always requests PowerState.On; it never switches the product off.
     */
    fun togglePowerOn() {
        powerUseCases.setPowerState(productId, PowerState.On)
    }

    class Factory(private val productId: ProductId) : ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            UpToDateViewModel(productId) as T
    }
}
