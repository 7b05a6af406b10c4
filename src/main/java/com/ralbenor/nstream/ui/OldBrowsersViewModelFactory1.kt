/*
 * Returns the activity's default view model factory, which is read each time invoke is called
 * rather than when this object is built.
 */
package com.ralbenor.nstream.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class OldBrowsersViewModelFactory1(
    private val activity: ComponentActivity
) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
