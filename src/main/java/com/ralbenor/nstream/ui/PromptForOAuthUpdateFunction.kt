/*
 * Exposes the activity's promptForOAuthUpdate as a bound no-argument function reference.
 */
package com.ralbenor.nstream.ui

import kotlin.jvm.internal.FunctionReferenceImpl

@Suppress("PropertyName")
internal class PromptForOAuthUpdateFunction(receiver: Any) :
	FunctionReferenceImpl(
		0, receiver, ModuleLauncherStopGapActivity::class.java,
		"promptForOAuthUpdate", "promptForOAuthUpdate()V", 0
	), Function0<Unit> {
	/**
	 * Throws ClassCastException if the receiver is not that activity.
	 */
	override fun invoke() {
		(receiver as ModuleLauncherStopGapActivity).promptForOAuthUpdate()
	}
}
