/*
 * Exposes the LED level and the current product's description as LiveData for LedFragment, and
 * writes a chosen level through ProductStateUseCases from viewModelScope.
 */
package com.garmevio.led

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.prirador.domain.entities.focal.FocalProductType
import com.prirador.domain.entities.focal.Led
import com.prirador.domain.usecases.FocalProductTypesUseCases
import com.prirador.domain.usecases.ProductStateUseCases
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class LedViewModel : ViewModel(), KoinComponent {
    private val productStateUseCases: ProductStateUseCases by inject()
    private val productTypeUseCases: FocalProductTypesUseCases by inject()

    val ledControl: LiveData<Led> = productStateUseCases.led.asLiveData()
    /**
     * Emits only after both flows have emitted once, then picks the entry whose identifier is the
     * very same object as the current product type (reference equality), giving null when none
     * matches.
     */
    val productType: LiveData<FocalProductType?> = productTypeUseCases.focalProductTypes.combine(
        productStateUseCases.productType
    ) { productTypes, productType ->
        return@combine productTypes.firstOrNull { it.identifier === productType }
    }.asLiveData()

    fun setLedControl(led: Led) {
        viewModelScope.launch { productStateUseCases.setLedControl(led) }
    }
}
