/*
 * Keeps a navigation queue and an optional product id, the product that setup was launched for or
 * null when there is none, and sends log messages to an injected logger under the setup log group.
 * Its Factory holds both values and passes them to the constructor when the provider asks for an
 * instance.
 */
package com.ralbenor.productsetupdiva.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.common.ralbenor.navigation.NestedGraphDirectionQueue
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.logging.LogLevel
import com.prirador.domain.telemetry.InAppLogger
import com.ralbenor.productsetup.logGroup
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class NavGraphViewModel(
    val onGraphCompleted: NestedGraphDirectionQueue,
    val setupLaunchedForProduct: ProductId?
    ) : ViewModel(), KoinComponent {

    /**
     * Koin resolves the logger lazily on the first log call, so Koin must be started before then.
     */
    private val logger : InAppLogger by inject()

    fun log(message : String, level: LogLevel = LogLevel.Normal) {
        logger.log(group = logGroup, message = message, level = level)
    }

    class Factory(
        private val onGraphCompleted: NestedGraphDirectionQueue,
        val startedForProduct: ProductId?
        ) : ViewModelProvider.NewInstanceFactory() {
        /**
         * create ignores modelClass and always builds a NavGraphViewModel. Because the cast is
         * unchecked, this factory only suits requests for that class.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            NavGraphViewModel(onGraphCompleted, startedForProduct) as T
    }
}
