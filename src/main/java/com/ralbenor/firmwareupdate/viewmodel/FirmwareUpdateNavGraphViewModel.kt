/*
 * Holds the product id and a NestedGraphDirectionQueue for a firmware update navigation graph,
 * reads the update type from the injected use cases, and forwards log messages to the in-app
 * logger tagged with this module's log group and product.
 */
package com.ralbenor.firmwareupdate.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.common.ralbenor.navigation.NestedGraphDirectionQueue
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.logging.LogLevel
import com.prirador.domain.telemetry.InAppLogger
import com.prirador.domain.usecases.FirmwareUpdateUseCases
import com.ralbenor.firmwareupdate.logGroup

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class FirmwareUpdateNavGraphViewModel(
    val productId: ProductId,
    val onGraphCompleted: NestedGraphDirectionQueue
) : ViewModel(), KoinComponent {
    private val firmwareUseCases: FirmwareUpdateUseCases by inject()
    private val logger: InAppLogger by inject()

    /**
     * Evaluated in the constructor, so the use cases are resolved when the ViewModel is created,
     * not on first use.
     */
    val updateType = firmwareUseCases.updateType(productId)

    fun log(message: CharSequence, level: LogLevel = LogLevel.Normal) {
        logger.log(logGroup, productId, message, level)
    }

    class Factory(
        private val productId: ProductId,
        private val onGraphCompleted: NestedGraphDirectionQueue
    ) : ViewModelProvider.NewInstanceFactory() {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = FirmwareUpdateNavGraphViewModel(
            productId,
            onGraphCompleted
        ) as T
    }
}
