/*
 * Backs the screen shown once firmware is installed on one product. It reads the update type once
 * at construction, formats the product's current firmware version for display and asks the product
 * to reboot, with use cases injected through Koin.
 */
package com.ralbenor.firmwareupdate.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.common.ralbenor.util.formatAsVersion
import com.prirador.domain.entities.firmware.NaimProductUpdate
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.usecases.FirmwareUpdateUseCases
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal class UpdateInstalledViewModel(val productId: ProductId) : ViewModel(),
    KoinComponent {
    class Factory(private val productId: ProductId) : ViewModelProvider.NewInstanceFactory() {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>) =
            UpdateInstalledViewModel(productId) as T
    }

    /**
     * Declared before updateType because its initializer reads this during construction.
     */
    private val firmwareUseCases: FirmwareUpdateUseCases by inject()
    val updateType: NaimProductUpdate = firmwareUseCases.updateType(productId)

    /**
     * Fetches the version again on every call instead of caching it.
     */
    fun getInstalledVersion() = firmwareUseCases.currentFirmwareVersion(productId).formatAsVersion()

    fun reboot() {
        // The suspending reboot runs in viewModelScope, so it is cancelled if the view model is
        // cleared first, and this method returns at once.
        viewModelScope.launch {
            firmwareUseCases.reboot(productId)
        }
    }
}
