/*
 * Returns the activity's ViewModelStore, read each time this is invoked rather than when this
 * object is built.
 */
package com.ralbenor.nstream.ui

import androidx.activity.ComponentActivity

private class HomeActivityViewModelStore2(val activity: ComponentActivity) : kotlin.jvm.functions.Function0<androidx.lifecycle.ViewModelStore> {
    override fun invoke(): androidx.lifecycle.ViewModelStore {
        return activity.viewModelStore
    }
}
