/*
 * Holds a NestedGraphDirectionQueue in a ViewModel, so the queue is kept across configuration
 * changes for whatever shares this ViewModel. It also offers a logging shortcut under logGroup.
 * Factory passes the queue in through the constructor.
 */
package com.ralbenor.productsetupcore.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.common.ralbenor.navigation.NestedGraphDirectionQueue
import com.prirador.domain.entities.logging.LogLevel
import com.prirador.domain.telemetry.InAppLogger
import com.ralbenor.productsetup.logGroup
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class NavGraphViewModel(val onGraphCompleted: NestedGraphDirectionQueue) : ViewModel(), KoinComponent {

    private val logger: InAppLogger by inject()

    /**
     * Logs without a product id, at Normal level unless a level is given.
     */
    fun log(message : String, level : LogLevel = LogLevel.Normal) {
        logger.log(logGroup, message, level)
    }

    /**
     * Builds a NavGraphViewModel whatever modelClass is requested.
     */
    class Factory(private val onGraphCompleted: NestedGraphDirectionQueue) : ViewModelProvider.NewInstanceFactory() {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = NavGraphViewModel(onGraphCompleted) as T
    }
}
