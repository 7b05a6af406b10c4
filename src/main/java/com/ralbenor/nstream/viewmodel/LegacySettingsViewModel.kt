/*
 * Exposes whether one product is reachable as LiveData, using a use-case object supplied by Koin;
 * the nested Factory passes the product id into the constructor.
 */
package com.ralbenor.nstream.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.usecases.LegacySettingsUseCases
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class LegacySettingsViewModel(val productId: ProductId) : ViewModel(), KoinComponent {
    private val useCases: LegacySettingsUseCases by inject()

    class Factory(private val productId: ProductId) : ViewModelProvider.NewInstanceFactory() {
        @Suppress("unchecked_cast")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = LegacySettingsViewModel(productId) as T
    }

    /**
     * Built once at construction; asLiveData collects the reachability flow only while the
     * LiveData has active observers.
     */
    val isProductAvailable: LiveData<Boolean> = useCases.isReachable(productId).asLiveData()
}
