/*
 * Exposes the product types from the injected use cases to the setup list screen as observable
 * LiveData.
 */
package com.garmevio.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import com.prirador.domain.entities.focal.FocalProductType
import com.prirador.domain.usecases.FocalProductTypesUseCases
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SetupProductListViewModel : ViewModel(), KoinComponent {

    private val focalProductTypesUseCases: FocalProductTypesUseCases by inject()

    /**
     * asLiveData collects the underlying flow only while this LiveData has active observers.
     */
    val setupProductList: LiveData<List<FocalProductType>> =
        focalProductTypesUseCases.focalProductTypes.asLiveData()
}
