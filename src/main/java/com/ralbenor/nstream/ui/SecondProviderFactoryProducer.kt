/*
 * Produces the activity's default view model provider factory each time it is invoked and keeps no
 * state of its own.
 */
package com.ralbenor.nstream.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

internal class SecondProviderFactoryProducer(
	private val activity: ComponentActivity
): Function0<ViewModelProvider.Factory> {
	override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
