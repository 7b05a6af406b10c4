/*
 * Wraps a NestedGraphDirectionQueue in a ViewModel; the nested Factory passes the queue in,
 * because the default factory can only call a no-argument constructor.
 */
package com.ralbenor.productsetupnd5xs2.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.common.ralbenor.navigation.NestedGraphDirectionQueue

class NavGraphViewModel(
    val onGraphCompleted: NestedGraphDirectionQueue
) : ViewModel() {
    class Factory(private val onGraphCompleted: NestedGraphDirectionQueue): ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Always builds a NavGraphViewModel, so the unchecked cast holds only when modelClass
            // is NavGraphViewModel.
            return NavGraphViewModel(onGraphCompleted) as T
        }
    }
}
