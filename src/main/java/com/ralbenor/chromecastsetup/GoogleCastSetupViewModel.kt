/*
 * Records one product's Google Cast terms acceptance and usage-data choice through injected setup
 * use cases, and reports whether the product is of type DIVA. Both writes run on background
 * coroutines in viewModelScope, so they are cancelled once the view model is cleared.
 */
package com.ralbenor.chromecastsetup

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.prirador.domain.entities.ProductType
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.usecases.ProductSetupUseCases
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class GoogleCastSetupViewModel(private val productId: ProductId) : ViewModel(), KoinComponent {
    private val setupUseCases: ProductSetupUseCases by inject()

    fun acceptTerms(accept: Boolean) {
        viewModelScope.launch(Dispatchers.Default) {
            setupUseCases.acceptGoogleCastTerms(productId, accept)
        }
    }

    fun shareUsageData(share: Boolean) {
        viewModelScope.launch(Dispatchers.Default) {
            setupUseCases.enableGoogleCastAnalytics(productId, share)
        }
    }

    /**
     * Unlike the two writers, this runs synchronously on the caller's thread.
     */
    fun isFocalProduct(): Boolean {
        return when (setupUseCases.getProductType(productId)) {
            ProductType.DIVA -> true
            else -> false
        }
    }

    /**
     * Lets the framework build this view model with a product id; create ignores modelClass, hence
     * the unchecked cast.
     */
    class Factory(private val productId: ProductId) :
        ViewModelProvider.NewInstanceFactory() {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>) =
            GoogleCastSetupViewModel(productId) as T
    }
}
