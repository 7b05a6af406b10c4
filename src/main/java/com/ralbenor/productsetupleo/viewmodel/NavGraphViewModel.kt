/*
 * Carries the product id and completion queue shared by fragments of one nav graph. The Factory
 * exists because both are constructor arguments that the default provider cannot supply.
 */
package com.ralbenor.productsetupleo.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.common.ralbenor.navigation.NestedGraphDirectionQueue
import com.prirador.domain.entities.ids.ProductId

class NavGraphViewModel(

    val productId: ProductId,
    val onGraphCompleted: NestedGraphDirectionQueue

) : ViewModel() {

    class Factory(
        private val productId: ProductId,
        private val onGraphCompleted: NestedGraphDirectionQueue
    ) : ViewModelProvider.NewInstanceFactory() {

        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // modelClass is not checked.
            return NavGraphViewModel(productId, onGraphCompleted) as T
        }
    }
}
