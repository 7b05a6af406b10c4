/*
 * Holds the state for a nested navigation graph: the direction queue and the product that setup
 * was launched for, both handed in through Factory. `log` forwards messages to a Koin-injected
 * logger under the shared log group.
 */
package com.ralbenor.productsetupci.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.common.ralbenor.navigation.NestedGraphDirectionQueue
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.logging.LogLevel
import com.prirador.domain.telemetry.InAppLogger
import com.ralbenor.productsetup.logGroup
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal class NavGraphViewModel(
    val onGraphCompleted: NestedGraphDirectionQueue,
    val setupLaunchedForProduct: ProductId?,
) : ViewModel(), KoinComponent {

    private val logger by inject<InAppLogger>()

    fun log(message: String, level: LogLevel = LogLevel.Normal) {
        logger.log(logGroup, message, level)
    }

    class Factory(
        private val onGraphCompleted: NestedGraphDirectionQueue,
        val startedForProduct: ProductId?,
    ) : ViewModelProvider.NewInstanceFactory() {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Ignores `modelClass` and always builds a NavGraphViewModel. A caller that asks for
            // another type gets an unchecked cast that only fails where the result is used.
            return NavGraphViewModel(onGraphCompleted, startedForProduct) as T
        }
    }
}
