/*
 * Returns the activity's default view model factory, read when this is invoked rather than when it
 * is built.
 */
package com.ralbenor.nstream.ui

import androidx.activity.ComponentActivity

private class HomeActivityViewModelFactory1(val activity: ComponentActivity) : kotlin.jvm.functions.Function0<androidx.lifecycle.ViewModelProvider.Factory> {

    override fun invoke(): androidx.lifecycle.ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
