/*
 * Returns the activity's view model store, so view models kept there are scoped to that activity.
 */
package com.ralbenor.nstream.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

internal class SecondViewModelStoreProducer(
	private val activity: ComponentActivity
): Function0<ViewModelStore> {
	override fun invoke(): ViewModelStore = activity.viewModelStore
}
