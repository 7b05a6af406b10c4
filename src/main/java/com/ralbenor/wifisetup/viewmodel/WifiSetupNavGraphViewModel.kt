/*
 * Holds state shared across the Wi-Fi setup navigation graph: the target product types and the
 * direction queue for when the graph completes, both supplied by Factory. log forwards messages to
 * the injected logger under the module's log group, at Normal level unless one is given.
 */
package com.ralbenor.wifisetup.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.common.ralbenor.navigation.NestedGraphDirectionQueue
import com.prirador.domain.entities.ProductType
import com.prirador.domain.entities.logging.LogLevel
import com.prirador.domain.telemetry.InAppLogger
import com.ralbenor.wifisetup.logGroup
import com.ralbenor.wifisetup.model.WifiConnectorUseCases
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class WifiSetupNavGraphViewModel(
    val targetProducts: Set<ProductType>,
    val onGraphCompleted: NestedGraphDirectionQueue,
) : ViewModel(), KoinComponent {

    private val wifiConnectorUseCases : WifiConnectorUseCases by inject()
    private val logger : InAppLogger by inject()

    /**
     * Once the owning store clears this ViewModel, the connector use cases are asked to restore
     * the connection.
     */
    override fun onCleared() {
        super.onCleared()
        wifiConnectorUseCases.restoreConnection()
    }

    fun log(message: CharSequence, logLevel: LogLevel = LogLevel.Normal) {
        logger.log(logGroup, message, logLevel)
    }

    class Factory(
        private val targetProducts: Set<ProductType>,
        private val onGraphCompleted: NestedGraphDirectionQueue,
    ) : ViewModelProvider.NewInstanceFactory() {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            WifiSetupNavGraphViewModel(targetProducts, onGraphCompleted) as T
    }
}
