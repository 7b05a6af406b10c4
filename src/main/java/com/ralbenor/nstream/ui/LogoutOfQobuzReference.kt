/*
 * Wraps a WorkAroundActivityViewModel as a no-argument function whose invocation calls
 * logoutOfQobuz on it; the base class stores arity 0, the receiver, and the method's name and JVM
 * signature.
 */
package com.ralbenor.nstream.ui

import com.ralbenor.browser.navgraphworkarounds.WorkAroundActivityViewModel

internal class LogoutOfQobuzReference(recipient: WorkAroundActivityViewModel) : kotlin.jvm.functions.Function0<kotlin.Unit>,kotlin.jvm.internal.FunctionReferenceImpl(0,recipient,WorkAroundActivityViewModel::class.java,"logoutOfQobuz","logoutOfQobuz()V",0) {
    override fun invoke() {
        (this.receiver as WorkAroundActivityViewModel).logoutOfQobuz()
    }
}
