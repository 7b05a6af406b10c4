/*
 * Finishes product setup in two steps: it applies the device-analytics choice when one was made,
 * then marks setup complete and logs each result. The use cases and logger come from Koin, so the
 * factory carries only the product id. Failure acknowledgements are logged as warnings, not
 * thrown.
 */
package com.ralbenor.productsetupleo.viewmodel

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

class ShareUsageDataViewModel(
    private val productId: ProductId
) : ViewModel(),
    KoinComponent {

    private val setupUseCases: ProductSetupUseCases by inject()
    private val logger: InAppLogger by inject()

    suspend fun completedSetup(enableDeviceAnalytics: Boolean?) {
        // Null means no choice was made, so the analytics call is skipped. False still calls it,
        // to disable analytics.
        if (enableDeviceAnalytics != null) {
            when (val enabledAck = setupUseCases.enableDeviceAnalytics(productId, enableDeviceAnalytics)) {
                is Acknowledgement.Failure -> {
                    // Reason and message are joined with a colon in the warning text.
                    logger.log(
                        logGroup,
                        productId,
                        "Failed to complete device analytics set up ${enabledAck.reason}:${enabledAck.message}",
                        LogLevel.Warning
                    )
                }
                Acknowledgement.Success -> {
                    logger.log(logGroup, productId, "Device analytics setup completed.")
                }
            }
        }

        // Runs whatever the analytics outcome, so a failed analytics call does not block
        // completion.
        val setupAck = setupUseCases.setupComplete(productId, true)
        when (setupAck) {
            is Acknowledgement.Failure -> {
                logger.log(
                    logGroup,
                    productId,
                    "Failed to complete set up ${setupAck.reason}:${setupAck.message}",
                    LogLevel.Warning
                )
            }
            Acknowledgement.Success -> {
                logger.log(logGroup, productId, "Setup completed")
            }
        }
    }

    class Factory(
        private val productId: ProductId,
    ) : ViewModelProvider.NewInstanceFactory() {

        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Returns a new instance bound to the factory's product id, whatever modelClass asks
            // for.
            return ShareUsageDataViewModel(productId) as T
        }
    }
}
