/*
 * Holds a fixed product id for one screen; the nested factory passes that id to the constructor
 * and ignores modelClass.
 */
package com.ralbenor.browser.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.prirador.domain.entities.ids.ProductId

import org.koin.core.component.KoinComponent

class BoundProductViewModel(val productId: ProductId) : ViewModel(), KoinComponent {

    class Factory(private val productId: ProductId) : ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return BoundProductViewModel(productId) as T
        }
    }
}
