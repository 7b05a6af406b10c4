/*
 * Returns the activity's default view model provider factory whenever invoked, so a view model can
 * be built.
 */
package com.ralbenor.nstream.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

internal class ProviderFactoryProducer(
	private val activity: ComponentActivity
): Function0<ViewModelProvider.Factory> {
	override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
