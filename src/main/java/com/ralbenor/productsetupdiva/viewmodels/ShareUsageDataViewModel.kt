/*
 * Reports product setup as complete through the injected use cases and logs the result against the
 * product. A failure is logged as a warning with its reason and message, and a success as a plain
 * entry. The Factory supplies the product id.
 */
package com.ralbenor.productsetupdiva.viewmodels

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

class ShareUsageDataViewModel(private val productId: ProductId) : ViewModel(), KoinComponent {

    private val setupUseCases: ProductSetupUseCases by inject()
    private val logger: InAppLogger by inject()

    /**
     * Because it suspends, it must be called from a coroutine. It passes true as the second
     * argument and neither returns nor rethrows the acknowledgement.
     */
    suspend fun setupCompleted() {
        val acknowledgement = setupUseCases.setupComplete(
            productId,
            true
        )
        when (acknowledgement) {
            is Acknowledgement.Failure -> {
                // The reason and message are joined with a colon, for example reason R and message
                // M give "Setup Complete Failed: R:M".
                logger.log(
                    logGroup,
                    productId,
                    "Setup Complete Failed: ${acknowledgement.reason}:${acknowledgement.message}",
                    LogLevel.Warning
                )
            }
            Acknowledgement.Success -> {
                // No level is passed here, so the logger's own default applies.
                logger.log(
                    logGroup,
                    productId,
                    "Setup Complete"
                )
            }
        }
    }

    class Factory(private val productId: ProductId) : ViewModelProvider.NewInstanceFactory() {

        /**
         * create ignores modelClass and always returns a ShareUsageDataViewModel for the stored
         * product id.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            ShareUsageDataViewModel(productId) as T
    }

}
