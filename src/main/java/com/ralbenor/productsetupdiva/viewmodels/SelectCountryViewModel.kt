/*
 * Exposes whether a product counts as legacy, taken from the injected setup use cases, and its
 * Factory supplies the product id.
 */
package com.ralbenor.productsetupdiva.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.usecases.ProductSetupUseCases
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SelectCountryViewModel(productId: ProductId) : ViewModel(), KoinComponent {
    private val setupUseCases : ProductSetupUseCases by inject()

    /**
     * This is computed once during construction, which also makes Koin resolve setupUseCases at
     * that moment. The value is not refreshed afterwards.
     */
    val isLegacy = setupUseCases.isLegacy(productId = productId)

    class Factory(private val productId: ProductId) : ViewModelProvider.NewInstanceFactory() {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return SelectCountryViewModel(productId) as T
        }
    }
}
