/*
 * Backs the screen offering an available firmware update. It reads the installed version and
 * update mechanism from the firmware use cases and streams update details as LiveData. It also
 * decides whether the user may skip the update, which depends on product type and, for DIVA, the
 * installed version.
 */
package com.ralbenor.firmwareupdate.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import com.common.ralbenor.util.formatAsVersion
import com.prirador.domain.entities.firmware.NaimProductUpdate
import com.prirador.domain.entities.firmware.UpdateAvailable
import com.prirador.domain.entities.firmware.UpdateMechanism
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.usecases.FirmwareUpdateUseCases
import com.ralbenor.versioncompare.Version
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class UpdateAvailableViewModel(val productId: ProductId) : ViewModel(), KoinComponent {
    private val firmwareUseCases by inject<FirmwareUpdateUseCases>()

    val updateType: NaimProductUpdate = firmwareUseCases.updateType(productId)

    /**
     * Any mechanism other than LeoUpdate counts as legacy.
     */
    fun isLegacy(): Boolean =
        firmwareUseCases.updateMechanism(productId) != UpdateMechanism.LeoUpdate

    fun getInstalledVersion(): String = firmwareUseCases.currentFirmwareVersion(productId).formatAsVersion()

    /**
     * asLiveData builds a new LiveData on each call, so each call starts its own collection of the
     * update flow.
     */
    fun getUpdateInfo(): LiveData<UpdateAvailable> = firmwareUseCases.observeFirmwareUpdates(productId).asLiveData()

    fun showSkipUpdateButton(): Boolean {
        // Skip button is not shown for DIVAs prior to 6.0.
        return if (firmwareUseCases.updateType(productId) != NaimProductUpdate.DIVA) {
            true
        } else {
            // The raw version string, not the display-formatted one, is compared with 6.0 through
            // Version, so a DIVA reporting 5.2 yields false.
            Version(firmwareUseCases.currentFirmwareVersion(productId)).isAtLeast("6.0")
        }
    }

    class Factory(private val productId: ProductId) : ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            UpdateAvailableViewModel(productId) as T
    }
}
