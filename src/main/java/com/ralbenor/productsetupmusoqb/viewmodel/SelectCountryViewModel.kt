/*
 * Tells the country-selection step whether the given product is legacy. The Factory supplies the
 * product id, which a default ViewModelProvider cannot pass in.
 */
package com.ralbenor.productsetupmusoqb.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.usecases.ProductSetupUseCases
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal class SelectCountryViewModel(productId: ProductId) :
    ViewModel(), KoinComponent {

    private val setupUseCases: ProductSetupUseCases by inject()

    /**
     * This is evaluated once during construction. setupUseCases must stay declared above this
     * line, because property initializers run in order and the lazy delegate is not yet set before
     * its own declaration.
     */
    val isLegacy = setupUseCases.isLegacy(productId)

    class Factory(private val productId: ProductId) :
        ViewModelProvider.NewInstanceFactory() {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return SelectCountryViewModel(productId) as T
        }
    }
}
