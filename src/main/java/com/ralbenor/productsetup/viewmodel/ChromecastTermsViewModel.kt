/*
 * Sends one product's Google Cast terms choice and analytics choice to ProductSetupUseCases, and
 * logs each outcome under logGroup with the product id. Both suspend functions must run inside a
 * coroutine. The Koin dependencies are injected lazily, so Koin must be started before the first
 * call. Factory supplies the product id, which ViewModelProvider cannot pass on its own.
 */
package com.ralbenor.productsetup.viewmodel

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

class ChromecastTermsViewModel(
        private val productId: ProductId,
) : ViewModel(), KoinComponent {

    private val setupUseCases: ProductSetupUseCases by inject()
    private val logger: InAppLogger by inject()

    /**
     * Returns true only on Success. A Failure is logged as a warning with its reason and message
     * and gives false, so the caller gets just the flag.
     */
    suspend fun acceptTerms(agree: Boolean): Boolean {
        return when (val ack = setupUseCases.acceptGoogleCastTerms(productId, agree)) {
            is Acknowledgement.Success -> {
                logger.log(logGroup, productId, "Google Cast Terms: $agree")
                true
            }

            is Acknowledgement.Failure -> {
                logger.log(
                        logGroup,
                        productId,
                        "Failed to agree google terms: ${ack.reason} - ${ack.message}",
                        LogLevel.Warning
                )
                false
            }
        }
    }

    /**
     * Unlike acceptTerms, the outcome is only logged and never returned, so callers cannot tell
     * whether the analytics setting was applied.
     */
    suspend fun enableProductChromeCastUsageData(enable: Boolean) {
        when (val ack = setupUseCases.enableGoogleCastAnalytics(productId, enable)) {
            is Acknowledgement.Success -> {
                logger.log(
                        logGroup,
                        productId,
                        "Product Google Cast analytics set: $enable"
                )
            }

            is Acknowledgement.Failure -> {
                logger.log(
                        logGroup,
                        productId,
                        "Failed to set Product Google Cast analytics: ${ack.reason}:${ack.message}",
                        LogLevel.Warning
                )
            }
        }

    }

    /**
     * Only right for ChromecastTermsViewModel requests: create ignores modelClass and always
     * builds this type, and the cast to T is unchecked.
     */
    class Factory(private val productId: ProductId) : ViewModelProvider.NewInstanceFactory() {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return ChromecastTermsViewModel(
                    productId
            ) as T
        }
    }
}
