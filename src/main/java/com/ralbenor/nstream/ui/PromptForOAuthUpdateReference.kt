/*
 * Wraps an OldBrowsersActivity as a no-argument function that calls promptForOAuthUpdate on it
 * when invoked.
 */
package com.ralbenor.nstream.ui

internal class PromptForOAuthUpdateReference(recipient: OldBrowsersActivity) : kotlin.jvm.functions.Function0<kotlin.Unit>,
    kotlin.jvm.internal.FunctionReferenceImpl(0,recipient,OldBrowsersActivity::class.java,"promptForOAuthUpdate","promptForOAuthUpdate()V",0) {
    override fun invoke() {
        (this.receiver as OldBrowsersActivity).promptForOAuthUpdate()
    }
}
