/*
 * Exposes, for the product fixed at construction, its music stores as lifecycle-aware LiveData and
 * a local-drive flag, both read from Koin-injected use cases. The nested Factory supplies the
 * product id.
 */
package com.ralbenor.nstream.viewmodel.settings

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData

import com.prirador.domain.entities.MusicStore
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.usecases.MusicStoresUseCases

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ConfigureMusicStoresViewModel(val productId: ProductId) : ViewModel(), KoinComponent {

    /**
     * Ignores modelClass and always builds this view model for the captured product, so only this
     * class should be requested from it.
     */
    class Factory(private val productId: ProductId) : ViewModelProvider.NewInstanceFactory() {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            ConfigureMusicStoresViewModel(productId) as T
    }

    private val musicStoresUseCases: MusicStoresUseCases by inject()

    val getMusicStores: LiveData<List<MusicStore>> =
        musicStoresUseCases.getMusicStores(productId).asLiveData()

    /**
     * Computed once while the view model is constructed and never refreshed afterwards.
     */
    val canViewLocalDrives: Boolean = musicStoresUseCases.canViewLocalDrives(productId)
}
