/*
 * Holds rip monitor state for one product. It exposes a flow of whether monitoring is available,
 * taken from use cases that Koin resolves when the view model is built. A nested factory passes
 * the product id in.
 */
package com.ralbenor.ripmonitor.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.usecases.RipMonitorUseCases
import kotlinx.coroutines.flow.Flow
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class RipMonitorActivityViewModel(val productId: ProductId) : ViewModel(), KoinComponent {

    private val ripMonitor: RipMonitorUseCases = get()

    var subtitle: String = ""

    val isOn: Flow<Boolean> = ripMonitor.isAvailable(productId)

    class Factory(private val productId: ProductId) : ViewModelProvider.NewInstanceFactory() {
        // The cast is unchecked: create returns a RipMonitorActivityViewModel whatever modelClass
        // is asked for, so it only fits callers that request this class.
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(
            modelClass: Class<T>,
        ): T = RipMonitorActivityViewModel(
            productId = productId,
        ) as T
    }
}
