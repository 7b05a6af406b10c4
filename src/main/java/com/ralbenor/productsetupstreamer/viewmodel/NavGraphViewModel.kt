/*
 * Holds a NestedGraphDirectionQueue in a ViewModel, with a factory that supplies the queue when a
 * ViewModelProvider builds it.
 */
package com.ralbenor.productsetupstreamer.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.common.ralbenor.navigation.NestedGraphDirectionQueue

class NavGraphViewModel(val onGraphCompleted : NestedGraphDirectionQueue):ViewModel(){
    class Factory(private val onGraphCompleted :  NestedGraphDirectionQueue)
        : ViewModelProvider.NewInstanceFactory(){
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Ignores modelClass and always builds a NavGraphViewModel, cast unchecked to T.
            return NavGraphViewModel(onGraphCompleted) as T
        }
    }
}
