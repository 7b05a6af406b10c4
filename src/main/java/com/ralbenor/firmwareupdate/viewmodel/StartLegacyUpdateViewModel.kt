/*
 * Backs the screen that starts a legacy firmware update. On construction it resolves the firmware
 * use cases, reads the product's update type once, and exposes the running-update flag as
 * LiveData. startUpdate asks the use cases to launch the update and turns the acknowledgement into
 * a boolean.
 */
package com.ralbenor.firmwareupdate.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import com.prirador.domain.entities.firmware.NaimProductUpdate
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.usecases.FirmwareUpdateUseCases
import com.ralbenor.types.Acknowledgement
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class StartLegacyUpdateViewModel(val productId: ProductId) : ViewModel(), KoinComponent {
    private val firmwareUseCases by inject<FirmwareUpdateUseCases>()

    val updateType: NaimProductUpdate = firmwareUseCases.updateType(productId)
    val isUpdateInProgress: LiveData<Boolean> = firmwareUseCases.isUpdating(productId).asLiveData()

    /**
     * Suspends until the launch is acknowledged; any Failure becomes false and its details are
     * dropped.
     */
    suspend fun startUpdate(): Boolean =
        firmwareUseCases.launchUpdate(productId).let {
            when (it) {
                Acknowledgement.Success -> true
                is Acknowledgement.Failure -> false
            }
        }

    class Factory(private val productId: ProductId) : ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            StartLegacyUpdateViewModel(productId) as T
    }
}
