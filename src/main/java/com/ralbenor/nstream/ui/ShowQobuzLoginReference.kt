/*
 * Wraps an OldBrowsersActivity as a no-argument function that opens its Qobuz login by calling
 * showQobuzLogin.
 */
package com.ralbenor.nstream.ui

internal class ShowQobuzLoginReference(recipient: OldBrowsersActivity) : kotlin.jvm.functions.Function0<kotlin.Unit>,kotlin.jvm.internal.FunctionReferenceImpl(0,recipient,OldBrowsersActivity::class.java,"showQobuzLogin","showQobuzLogin()V",0) {
    override fun invoke() {
        (this.receiver as OldBrowsersActivity).showQobuzLogin()
    }
}
