/*
 * Tells the setup screens whether a product is a legacy one, reading it once from the injected
 * setup use cases. Factory supplies the product id.
 */
package com.ralbenor.productsetupci.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.usecases.ProductSetupUseCases
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal class SelectCountryViewModel(productId: ProductId) : ViewModel(), KoinComponent {

    private val setupUseCases by inject<ProductSetupUseCases>()

    /**
     * Evaluated during construction, after the lazy `setupUseCases` delegate above exists, so the
     * first read resolves the injection. The value is never refreshed for this instance.
     */
    val isLegacy = setupUseCases.isLegacy(productId)

    class Factory(private val productId: ProductId) : ViewModelProvider.NewInstanceFactory() {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return SelectCountryViewModel(productId) as T
        }
    }
}
