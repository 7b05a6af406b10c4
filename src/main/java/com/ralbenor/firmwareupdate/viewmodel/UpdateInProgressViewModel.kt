/*
 * Exposes, for one product, its firmware update type, whether it updates by any mechanism other
 * than LeoUpdate, and a live stream of update progress. The use cases come from Koin, and
 * updateType and isLegacy are read once, while the view model is being constructed.
 */
package com.ralbenor.firmwareupdate.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import com.prirador.domain.entities.firmware.FirmwareUpdateProgress
import com.prirador.domain.entities.firmware.NaimProductUpdate
import com.prirador.domain.entities.firmware.UpdateMechanism
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.usecases.FirmwareUpdateUseCases
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal class UpdateInProgressViewModel(val productId: ProductId) : ViewModel(),
    KoinComponent {
    /**
     * Builds the view model with its product id, because the default factory can only call a
     * no-argument constructor; the unchecked cast holds only when UpdateInProgressViewModel is the
     * requested class.
     */
    class Factory(private val productId: ProductId) : ViewModelProvider.NewInstanceFactory() {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>) =
            UpdateInProgressViewModel(productId) as T
    }

    /**
     * Keep this above updateType and isLegacy: property initializers run in declaration order and
     * those two read it during construction.
     */
    private val firmwareUseCases: FirmwareUpdateUseCases by inject()

    val updateType: NaimProductUpdate = firmwareUseCases.updateType(productId)
    val isLegacy = firmwareUseCases.updateMechanism(productId) != UpdateMechanism.LeoUpdate

    /**
     * Each call wraps a fresh Flow from the use cases; asLiveData collects it only while the
     * LiveData has active observers.
     */
    fun monitorUpdate(): LiveData<FirmwareUpdateProgress> =
        firmwareUseCases.monitorUpdate(productId).asLiveData()
}
