/*
 * Keeps a NestedGraphDirectionQueue in a ViewModel, with a factory that passes it to the
 * constructor, which a NewInstanceFactory alone cannot do.
 */
package com.ralbenor.productsetupleouniti.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.common.ralbenor.navigation.NestedGraphDirectionQueue

internal class NavGraphViewModel(
    val onGraphCompleted: NestedGraphDirectionQueue
) : ViewModel() {

    internal class Factory(private val onGraphCompleted: NestedGraphDirectionQueue) : ViewModelProvider.NewInstanceFactory() {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Ignores modelClass and always builds a NavGraphViewModel around the factory's queue.
            return NavGraphViewModel(onGraphCompleted) as T
        }
    }
}
