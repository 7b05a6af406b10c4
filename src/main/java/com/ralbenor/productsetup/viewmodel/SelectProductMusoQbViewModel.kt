/*
 * Lets a screen ask whether a product is legacy by delegating straight to Koin-injected setup use
 * cases.
 */
package com.ralbenor.productsetup.viewmodel

import androidx.lifecycle.ViewModel
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.usecases.ProductSetupUseCases
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SelectProductMusoQbViewModel : ViewModel(), KoinComponent {

    private val productSetupUseCases by inject<ProductSetupUseCases>()

    fun isLegacy(productId: ProductId) = productSetupUseCases.isLegacy(productId)
}
