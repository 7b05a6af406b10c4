/*
 * Connects the injected product-state use cases to the UI: the LED flow is exposed as observable
 * LiveData, and LED changes are passed straight back down.
 */
package com.garmevio.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import com.prirador.domain.entities.focal.HeadphonesStatus
import com.prirador.domain.entities.focal.Led
import com.prirador.domain.usecases.ProductStateUseCases
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class LedControlViewModel : ViewModel(), KoinComponent {

    private val productStateUseCases: ProductStateUseCases by inject()

    val ledControl: LiveData<Led> = productStateUseCases.led.asLiveData()

    /**
     * Suspends until the use case returns the resulting headphones status, so it must be called
     * from a coroutine.
     */
    suspend fun setLedControl(led: Led): HeadphonesStatus {
        return productStateUseCases.setLedControl(led)
    }
}
