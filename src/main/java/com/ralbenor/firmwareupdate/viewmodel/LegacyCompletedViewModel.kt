/*
 * Gives a completion screen the product id and that product's firmware update type, read from the
 * injected use cases.
 */
package com.ralbenor.firmwareupdate.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.usecases.FirmwareUpdateUseCases

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class LegacyCompletedViewModel(val productId: ProductId) : ViewModel(), KoinComponent {
    private val firmwareUseCases: FirmwareUpdateUseCases by inject()
    /**
     * Computed once during construction, which also triggers the lazy Koin injection.
     */
    val updateType = firmwareUseCases.updateType(productId)

    class Factory(private val productId: ProductId) : ViewModelProvider.NewInstanceFactory() {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = LegacyCompletedViewModel(productId) as T
    }
}
