/*
 * Wraps a HomeActivity receiver as a no-argument function, and each invoke calls showQobuzLogin.
 */
package com.ralbenor.nstream.ui

import kotlin.jvm.internal.FunctionReferenceImpl

internal class ShowQobuzLoginFunction(receiver: Any?) : FunctionReferenceImpl(
    0,
    receiver,
    HomeActivity::class.java,
    "showQobuzLogin",
    "showQobuzLogin()V",
    0
), () -> Unit {

    override fun invoke() {
        (receiver as HomeActivity).showQobuzLogin()
    }
}
