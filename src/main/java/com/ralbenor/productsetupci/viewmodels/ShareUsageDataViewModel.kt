/*
 * Marks product setup as complete: `setupCompleted` calls the setup use cases for the bound
 * product and logs the outcome against that product. A failure is logged as a warning with its
 * reason and message. Factory binds the product id so a ViewModelProvider can build the view
 * model.
 */
package com.ralbenor.productsetupci.viewmodels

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

internal class ShareUsageDataViewModel(private val productId: ProductId) : ViewModel(), KoinComponent {

    private val setupUseCases by inject<ProductSetupUseCases>()
    private val logger by inject<InAppLogger>()

    suspend fun setupCompleted() {
        // Suspends, so it must be called from a coroutine. The acknowledgement is only logged,
        // never returned or rethrown, so callers cannot tell success from failure.
        when (val response = setupUseCases.setupComplete(productId, true)) {
            is Acknowledgement.Failure -> logger.log(logGroup, productId, "Setup Complete Failed: ${response.reason}:${response.message}", LogLevel.Warning)
            Acknowledgement.Success -> logger.log(logGroup, productId,"Setup Complete")
        }
    }

    class Factory(private val productId: ProductId) : ViewModelProvider.NewInstanceFactory() {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return ShareUsageDataViewModel(productId) as T
        }
    }
}
