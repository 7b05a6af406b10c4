/*
 * Holds the id of the product being set up. The nested Factory lets ViewModelProvider build this
 * view model with that id as its constructor argument.
 */
package com.ralbenor.nstream.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.prirador.domain.entities.ids.ProductId
import org.koin.core.component.KoinComponent

class SetupViewModel(productId: ProductId): ViewModel(), KoinComponent {

    private var _productId = productId

    val settingUpProduct: ProductId
        get() = _productId

    class Factory(private val productId: ProductId) : ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return SetupViewModel(productId) as T
        }
    }
}
