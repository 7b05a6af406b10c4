/*
 * Runs the name operations of CoreSetupUseCases for one fixed product id and turns their results
 * into simple values for the UI: a Boolean for renaming and a nullable String for reading. Each
 * outcome is logged under logGroup, and failures are logged at Warning with their reason and
 * message. Both calls suspend, so callers need a coroutine. Factory supplies the product id,
 * because the default ViewModel factory cannot pass constructor arguments.
 */
package com.ralbenor.productsetupcore.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.logging.LogLevel
import com.prirador.domain.telemetry.InAppLogger
import com.prirador.domain.usecases.CoreSetupUseCases
import com.ralbenor.productsetup.logGroup
import com.ralbenor.types.Acknowledgement
import com.ralbenor.types.Request
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class NameCoreViewModel(val productId: ProductId) : ViewModel(), KoinComponent {
    private val setupUseCases: CoreSetupUseCases by inject()
    private val logger: InAppLogger by inject()

    /**
     * Returns true only on Acknowledgement.Success; the reason for a failure is only logged, never
     * returned.
     */
    suspend fun setName(newName: String): Boolean {
        return when (val setResult = setupUseCases.setName(productId, newName)) {
            is Acknowledgement.Success -> {
                logger.log(logGroup, productId, "Core renamed to $newName")
                true
            }
            is Acknowledgement.Failure -> {
                logger.log(logGroup, productId, "Failed to set name: ${setResult.reason} - ${setResult.message}", LogLevel.Warning)
                false
            }
        }
    }

    /**
     * A null return means the request failed; on success the use case's result is passed through
     * unchanged.
     */
    suspend fun getName(): String? {
        return when (val getResult = setupUseCases.getName(productId)) {
            is Request.Success -> {
                logger.log(logGroup, productId, "Core name received")
                getResult.result
            }
            is Request.Failure -> {
                logger.log(
                    logGroup,
                    productId,
                    "Failed to get name: ${getResult.reason} - ${getResult.message}",
                    LogLevel.Warning
                )
                null
            }
        }

    }

    /**
     * Ignores modelClass and always builds a NameCoreViewModel, so the unchecked cast only holds
     * when that class is requested.
     */
    class Factory(private val productId: ProductId) : ViewModelProvider.NewInstanceFactory() {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            NameCoreViewModel(productId) as T
    }
}
