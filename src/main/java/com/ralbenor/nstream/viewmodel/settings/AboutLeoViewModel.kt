/*
 * Exposes one product's device details to the UI as LiveData, each converted from a use-case flow
 * for productId, plus the installed firmware version. The use cases are injected lazily from Koin,
 * but the LiveData fields call them during construction, so Koin must already be started before
 * the view model is built. Factory passes productId in.
 */
package com.ralbenor.nstream.viewmodel.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData

import com.common.ralbenor.util.formatAsVersion
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.usecases.AboutLeoUseCases
import com.prirador.domain.usecases.FirmwareUpdateUseCases

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class AboutLeoViewModel(val productId: ProductId) : ViewModel(), KoinComponent {

    private val aboutLeoUseCases: AboutLeoUseCases by inject()
    private val firmwareUseCases: FirmwareUpdateUseCases by inject()

    val systemVersion = aboutLeoUseCases.systemVersion(productId).asLiveData()
    val serialNumber = aboutLeoUseCases.serialNumber(productId).asLiveData()
    val hardwareType = aboutLeoUseCases.hardwareType(productId).asLiveData()
    val ipAddress = aboutLeoUseCases.ipAddress(productId).asLiveData()
    val wiredMacAddress = aboutLeoUseCases.wiredMacAddress(productId).asLiveData()
    val wirelessMacAddress = aboutLeoUseCases.wirelessMacAddress(productId).asLiveData()

    /**
     * This value is not observable: each read queries the firmware use case again and formats the
     * result.
     */
    val installedVersion: String
        get() = firmwareUseCases.currentFirmwareVersion(productId).formatAsVersion()

    class Factory(private val productId: ProductId) : ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return AboutLeoViewModel(productId) as T
        }
    }
}
