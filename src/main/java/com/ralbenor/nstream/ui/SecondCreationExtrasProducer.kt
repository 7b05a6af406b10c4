/*
 * Yields the caller's creation extras when a producer is given and returns non-null, otherwise the
 * activity's default creation extras.
 */
package com.ralbenor.nstream.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

internal class SecondCreationExtrasProducer(
	private val extrasProducer: Function0<CreationExtras?>?,
	private val activity: ComponentActivity
): Function0<CreationExtras> {
	override fun invoke(): CreationExtras
			= extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
}
