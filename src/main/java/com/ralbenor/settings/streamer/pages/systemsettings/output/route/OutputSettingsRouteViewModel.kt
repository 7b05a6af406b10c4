/*
 * Answers once whether a product has preamp outputs, by asking the Koin-provided settings use
 * cases while the view model is built. Its Factory passes in the product id, which the view model
 * needs as a constructor argument.
 */
package com.ralbenor.settings.streamer.pages.systemsettings.output.route

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.usecases.LeoSettingsUseCases

import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class OutputSettingsRouteViewModel(
    productId: ProductId
) : ViewModel(), KoinComponent {
    
    /**
     * This is a plain val, so it is evaluated at construction and never refreshed.
     */
    val hasPreampOutputConnections: Boolean = 
        get<LeoSettingsUseCases>().hasPreampOutputs(productId)
    
    class Factory(
        private val productId: ProductId
    ) : ViewModelProvider.NewInstanceFactory() {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Whatever class is requested, this factory returns an OutputSettingsRouteViewModel.
            return OutputSettingsRouteViewModel(productId) as T
        }
    }
}
