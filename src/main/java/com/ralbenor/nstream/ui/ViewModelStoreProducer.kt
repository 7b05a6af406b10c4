/*
 * Hands out the activity's own view model store each time it is invoked.
 */
package com.ralbenor.nstream.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

internal class ViewModelStoreProducer(
	private val activity: ComponentActivity
): Function0<ViewModelStore> {
	override fun invoke(): ViewModelStore = activity.viewModelStore
}
