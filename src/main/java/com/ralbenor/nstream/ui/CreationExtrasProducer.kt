/*
 * Supplies view model creation extras: the given producer's result if it is present and non-null,
 * else the activity's defaults.
 */
package com.ralbenor.nstream.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

internal class CreationExtrasProducer(
	private val extrasProducer: Function0<CreationExtras?>?,
	private val activity: ComponentActivity
): Function0<CreationExtras> {
	override fun invoke(): CreationExtras
			= extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
}
