package com.ralbenor.nstream.ui

import com.ralbenor.browser.navgraphworkarounds.WorkAroundActivityViewModel
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Callable reference to logoutOfQobuz; the receiver must be a WorkAroundActivityViewModel or
 * invoke throws.
 */
@Suppress("PropertyName")
internal class LogoutOfQobuzFunction(receiver: Any) :
	FunctionReferenceImpl(0, receiver, WorkAroundActivityViewModel::class.java, "logoutOfQobuz", "logoutOfQobuz()V", 0), Function0<Unit> {
	override fun invoke() {
		(receiver as WorkAroundActivityViewModel).logoutOfQobuz()
	}
}
