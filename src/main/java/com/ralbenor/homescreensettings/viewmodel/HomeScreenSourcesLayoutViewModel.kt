/*
 * Exposes the available input sources for one product as LiveData and passes reorder requests to
 * use cases resolved from Koin; the nested factory supplies the product id, which the default view
 * model construction cannot pass.
 */
package com.ralbenor.homescreensettings.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData

import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.inputsources.InputSourceAssets
import com.prirador.domain.usecases.InputSourcesUseCases

import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class HomeScreenSourcesLayoutViewModel(private val productId: ProductId): ViewModel(), KoinComponent {

    /**
     * Must stay above availableInputSources, because Kotlin runs property initializers top to
     * bottom and that initializer reads this field.
     */
    private val inputSource: InputSourcesUseCases = get()

    /**
     * Built once per view model; asLiveData collects the underlying flow only while the LiveData
     * has active observers.
     */
    val availableInputSources: LiveData<List<InputSourceAssets>> = inputSource.availableInputSources(productId).asLiveData()

    /**
     * Passes the whole list in its new order, and the use case's result is returned unchanged.
     */
    fun setInputSourceOrder(inputSources: List<InputSourceAssets>) = inputSource.setInputSourcesOrder(productId, inputSources)

    /**
     * Ignores modelClass and always builds this view model, so only request
     * HomeScreenSourcesLayoutViewModel through it.
     */
    class Factory(private val productId: ProductId): ViewModelProvider.NewInstanceFactory() {

        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return HomeScreenSourcesLayoutViewModel(productId) as T
        }
    }
}
