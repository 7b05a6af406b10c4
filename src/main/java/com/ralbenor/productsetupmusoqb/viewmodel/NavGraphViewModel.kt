/*
 * Holds the queue and optional product id that a nested setup navigation graph starts with, and
 * logs messages under the setup feature's log group. The nested Factory passes both values into
 * the constructor, which a default ViewModelProvider cannot do.
 */
package com.ralbenor.productsetupmusoqb.viewmodel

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
    val setupLaunchedForProduct: ProductId?
) : ViewModel(), KoinComponent {

    private val logger: InAppLogger by inject()

    /**
     * The level defaults to LogLevel.Normal, so callers pass one only for other severities. The
     * Koin-injected logger is resolved on the first call, not at construction.
     */
    fun log(message: String, level: LogLevel = LogLevel.Normal) {
        logger.log(logGroup, message, level)
    }

    class Factory(
        private val onGraphCompleted: NestedGraphDirectionQueue,
        val startedForProduct: ProductId?
    ) : ViewModelProvider.NewInstanceFactory() {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return NavGraphViewModel(onGraphCompleted, startedForProduct) as T
        }
    }
}
