/*
 * Checks once, at construction, whether the product repository resolved through Koin can supply
 * presets for the given product.
 */
package com.ralbenor.nstream.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.prirador.domain.entities.ids.ProductId
import com.ralbenor.naimproductrepository.models.NaimProducts
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class NStreamProductViewModel (val productId: ProductId) : ViewModel(), KoinComponent {
    /**
     * Although lazy, it is resolved at once, because init reads it.
     */
    private val repo by lazy { get<NaimProducts>() }
    val isProductKnown: Boolean

    init {
        // The product is known if its presets can be looked up without an exception
        isProductKnown = try {
            repo.getPresetsForDevice(productId)
            true
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Always builds an NStreamProductViewModel, whatever modelClass is requested.
     */
    class Factory(private val productId: ProductId) : ViewModelProvider.NewInstanceFactory() {
        @Suppress("unchecked_cast")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return NStreamProductViewModel(productId) as T
        }
    }
}
