/*
 * Binds the view model's showBusy method into a (Boolean) -> Unit function object, so a busy flag
 * can be forwarded to that one view model instance.
 */
package com.ralbenor.nstream.ui

import com.ralbenor.browser.navgraphworkarounds.WorkAroundActivityViewModel
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl

internal class ShowBusyReference(
    receiver: WorkAroundActivityViewModel,
) : FunctionReferenceImpl(1, receiver, WorkAroundActivityViewModel::class.java, "showBusy", "showBusy(Z)V", 0),
    Function1<Boolean, Unit> {
    /**
     * Here the receiver is the view model rather than the activity that the other references use.
     */
    override fun invoke(
        p1: Boolean,
    ) {
        (this.receiver as WorkAroundActivityViewModel).showBusy(p1)
    }
}
