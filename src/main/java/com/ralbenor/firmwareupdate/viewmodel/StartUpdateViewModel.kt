/*
 * Backs the update start screen for products whose progress display depends on the model. It reads
 * the update type and an in-progress flag from the firmware use cases, sorts the type into two
 * groups that do not overlap, and launches the update on request as a boolean result.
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

class StartUpdateViewModel(val productId: ProductId) : ViewModel(), KoinComponent {
    private val firmwareUseCases by inject<FirmwareUpdateUseCases>()

    /**
     * Read once during construction, so it does not follow later changes; firmwareUseCases must
     * stay declared above it because property initializers run in declaration order.
     */
    val updateType: NaimProductUpdate = firmwareUseCases.updateType(productId)
    val isUpdateInProgress: LiveData<Boolean> = firmwareUseCases.isUpdating(productId).asLiveData()

    /**
     * Queries the use cases again instead of using updateType; for example Muso gives true here
     * and false in showsProgressOnVolumeControl, while Muso2 gives the reverse.
     */
    fun shouldReportProgress(): Boolean = when (firmwareUseCases.updateType(productId)) {
        NaimProductUpdate.UnitiCore,
        NaimProductUpdate.Muso,
        NaimProductUpdate.Qb -> true
        else -> false
    }

    fun showsProgressOnVolumeControl(): Boolean = when (firmwareUseCases.updateType(productId)) {
        NaimProductUpdate.Muso2,
        NaimProductUpdate.Qb2 -> true
        else -> false
    }

    suspend fun startUpdate(): Boolean =
        firmwareUseCases.launchUpdate(productId).let {
            when (it) {
                Acknowledgement.Success -> true
                is Acknowledgement.Failure -> false
            }
        }

    class Factory(private val productId: ProductId) : ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            StartUpdateViewModel(productId) as T
    }
}
