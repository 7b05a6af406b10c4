/*
 * Exposes, per product, the firmware update type and a live update-availability state from the
 * injected use cases, plus a forced recheck; the Factory passes in the product id that the
 * constructor needs.
 */
package com.ralbenor.firmwareupdate.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData

import com.prirador.domain.entities.firmware.UpdateAvailable
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.usecases.FirmwareUpdateUseCases

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class CheckForUpdateViewModel(private val productId: ProductId) : ViewModel(), KoinComponent {
    private val firmwareUseCases: FirmwareUpdateUseCases by inject()

    /**
     * Read once at construction, which resolves the lazy injection early; it is not refreshed
     * later.
     */
    val updateType = firmwareUseCases.updateType(productId)

    /** Firmware update state for this product, observed from the use cases. */
    val isFirmwareUpToDate: LiveData<UpdateAvailable> =
        firmwareUseCases
            .observeFirmwareUpdates(productId)
            .asLiveData()

    /** Asks the use cases to check this product for firmware updates again. */
    fun recheck() = firmwareUseCases.forceRecheck(productId)

    /**
     * Ignores modelClass and always builds a CheckForUpdateViewModel, so it must only be asked for
     * that type.
     */
    class Factory(private val productId: ProductId) : ViewModelProvider.NewInstanceFactory() {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = CheckForUpdateViewModel(productId) as T
    }
}
