/*
 * Marks a product's setup as finished and writes that to the in-app log. The use cases and logger
 * are injected through Koin when first used, and the nested Factory passes the product id in when
 * the view model provider creates it.
 */
package com.ralbenor.productsetupcore.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.telemetry.InAppLogger
import com.prirador.domain.usecases.CoreSetupUseCases
import com.ralbenor.productsetup.logGroup
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal class SetStorageViewModel(
    val productId: ProductId
) :
    ViewModel(),
    KoinComponent {
    private val setupUseCases: CoreSetupUseCases by inject()
    private val logger: InAppLogger by inject()

    class Factory(private val productId: ProductId) :
        ViewModelProvider.NewInstanceFactory() {

        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return SetStorageViewModel(productId) as T
        }
    }

    /**
     * The log line is written only after the use case returns, so an exception from setupComplete
     * skips the log.
     */
    suspend fun setupCompleted() {
        setupUseCases.setupComplete(productId, true)
        logger.log(logGroup, productId, "Setup complete send.")
    }
}
