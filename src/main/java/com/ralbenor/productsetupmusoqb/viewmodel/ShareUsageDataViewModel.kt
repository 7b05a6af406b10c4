/*
 * Marks product setup as complete through the setup use cases and logs the outcome against the
 * product. setupCompleted suspends, so callers must run it from a coroutine. The Factory supplies
 * the product id, and Koin resolves the use cases and logger lazily.
 */
package com.ralbenor.productsetupmusoqb.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.logging.LogLevel
import com.prirador.domain.telemetry.InAppLogger
import com.prirador.domain.usecases.ProductSetupUseCases
import com.ralbenor.productsetup.logGroup
import com.ralbenor.types.Acknowledgement
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal class ShareUsageDataViewModel(private val productId: ProductId) :
    ViewModel(),
    KoinComponent {

    private val setupUseCases: ProductSetupUseCases by inject()
    private val logger: InAppLogger by inject()

    /**
     * Passes true to setupComplete. A Failure is logged as a warning with its reason and message
     * and is not rethrown, so the function returns normally either way.
     */
    suspend fun setupCompleted() {
        setupUseCases.setupComplete(productId, true).also {
            when (it) {
                Acknowledgement.Success -> logger.log(logGroup, productId, "Setup Complete")
                is Acknowledgement.Failure -> logger.log(logGroup, productId, "Setup Complete Failed: ${it.reason}:${it.message}", LogLevel.Warning)
            }
        }
    }

    class Factory(private val productId: ProductId) : ViewModelProvider.NewInstanceFactory() {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return ShareUsageDataViewModel(productId) as T
        }
    }
}
