package com.ralbenor.nstream.ui

import com.ralbenor.browser.navgraphworkarounds.WorkAroundActivityViewModel

/**
 * Bound reference to the view model's showBusy. "(Z)V" is its Boolean-in, Unit-out signature.
 */
internal class ShowBusyReference(recipient: WorkAroundActivityViewModel) : kotlin.jvm.functions.Function1<kotlin.Boolean, kotlin.Unit>,kotlin.jvm.internal.FunctionReferenceImpl(1,recipient,WorkAroundActivityViewModel::class.java,"showBusy","showBusy(Z)V",0) {
    override fun invoke(p0: Boolean) {
        (this.receiver as WorkAroundActivityViewModel).showBusy(p0)
    }
}
