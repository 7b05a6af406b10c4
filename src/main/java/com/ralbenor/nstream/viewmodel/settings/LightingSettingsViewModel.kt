/*
 * Binds lighting settings to the product given at construction: lightingLevel streams the current
 * level as LiveData, and setLightingLevel writes a new one through the same Koin-injected use
 * cases. The constructor needs a product id, so views create it through the nested Factory.
 */
package com.ralbenor.nstream.viewmodel.settings

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData

import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.settings.LightingLevel
import com.prirador.domain.usecases.LightingSettingsUseCases

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class LightingSettingsViewModel(
    private val productId: ProductId
) : ViewModel(), KoinComponent {

    private val useCases: LightingSettingsUseCases by inject()

    val lightingLevel: LiveData<LightingLevel> =
        useCases.lightingLevel(productId).asLiveData()

    /**
     * Passes the stored productId with the level. This method does not touch the LiveData, so
     * observers see a new value only if the use case's flow emits one.
     */
    fun setLightingLevel(lightingLevel: LightingLevel) {
        useCases.setLightingLevel(productId, lightingLevel)
    }

    class Factory(private val productId: ProductId) : ViewModelProvider.NewInstanceFactory() {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            LightingSettingsViewModel(
                productId = productId
            ) as T
    }
}
