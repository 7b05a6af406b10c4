/*
 * Wraps a WorkAroundActivityViewModel receiver as a no-argument function, and each invoke calls
 * its logoutOfQobuz.
 */
package com.ralbenor.nstream.ui

import com.ralbenor.browser.navgraphworkarounds.WorkAroundActivityViewModel
import kotlin.jvm.internal.FunctionReferenceImpl

internal class LogoutOfQobuzFunction(receiver: Any?) : FunctionReferenceImpl(
    0,
    receiver,
    WorkAroundActivityViewModel::class.java,
    "logoutOfQobuz",
    "logoutOfQobuz()V",
    0
), () -> Unit {

    /**
     * A receiver of another type fails here with ClassCastException, at call time rather than at
     * construction.
     */
    override fun invoke() {
        (receiver as WorkAroundActivityViewModel).logoutOfQobuz()
    }
}
