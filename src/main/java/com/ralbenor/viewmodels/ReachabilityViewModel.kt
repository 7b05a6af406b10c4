/*
 * Exposes whether one product is reachable as a StateFlow for the UI, built from the reachability
 * use cases, which are resolved from Koin at construction; the nested Factory supplies the product
 * id, since the ViewModel has no no-argument constructor.
 */
package com.ralbenor.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope

import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.usecases.ReachabilityUseCases

import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn

import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class ReachabilityViewModel(productId: ProductId) : ViewModel(), KoinComponent {
    private val reachabilityUseCases: ReachabilityUseCases = get()
    /**
     * Eager sharing starts collecting at once in viewModelScope and stops when the ViewModel is
     * cleared; until the first emission, observers see true.
     */
    val isReachableState: StateFlow<Boolean> = reachabilityUseCases.isReachable(productId)
        .stateIn(viewModelScope, started = SharingStarted.Eagerly, initialValue = true)

    class Factory(private val productId: ProductId) : ViewModelProvider.NewInstanceFactory() {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Ignores modelClass and always builds a ReachabilityViewModel.
            return ReachabilityViewModel(productId) as T
        }
    }

}
