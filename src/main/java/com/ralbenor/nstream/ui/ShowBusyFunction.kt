/*
 * Wraps a WorkAroundActivityViewModel receiver as a one-argument function that passes its Boolean
 * to showBusy.
 */
package com.ralbenor.nstream.ui

import com.ralbenor.browser.navgraphworkarounds.WorkAroundActivityViewModel
import kotlin.jvm.internal.FunctionReferenceImpl

internal class ShowBusyFunction(receiver: Any?) : FunctionReferenceImpl(
    1,
    receiver,
    WorkAroundActivityViewModel::class.java,
    "showBusy",
    "showBusy(Z)V",
    0
), (Boolean) -> Unit {

    /**
     * The cast happens on each call, so a receiver of another type fails here.
     */
    override fun invoke(p0: Boolean) {
        (receiver as WorkAroundActivityViewModel).showBusy(p0)
    }
}
