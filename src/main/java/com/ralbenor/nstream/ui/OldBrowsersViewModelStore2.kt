/*
 * Returns the activity's view model store each time it is invoked, so view models can be looked up
 * lazily.
 */
package com.ralbenor.nstream.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class OldBrowsersViewModelStore2(
    private val activity: ComponentActivity
) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
