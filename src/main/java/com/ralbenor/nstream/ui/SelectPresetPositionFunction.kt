/*
 * Wraps a HomeActivity receiver as a six-argument function that forwards its arguments, in order,
 * to onSelectPresetPosition.
 */
package com.ralbenor.nstream.ui

import com.ralbenor.contextmenu.ui.OnPresetSelectedListener
import java.net.URL
import kotlin.jvm.internal.FunctionReferenceImpl

internal class SelectPresetPositionFunction(receiver: Any?) : FunctionReferenceImpl(
    6,
    receiver,
    HomeActivity::class.java,
    "onSelectPresetPosition",
    "onSelectPresetPosition(Ljava/lang/String;Ljava/net/URL;IZLkotlin/jvm/functions/Function0;Lcom/ralbenor/contextmenu/ui/OnPresetSelectedListener;)V",
    0
),
    (String, URL?, Int, Boolean, () -> Unit, OnPresetSelectedListener) -> Unit {

    /**
     * The arguments pass through unchanged: a string, an optional URL, an int, a flag, a callback
     * and the preset listener. The arity 6 and the signature string above describe these same
     * types.
     */
    override fun invoke(
        p0: String,
        p1: URL?,
        p2: Int,
        p3: Boolean,
        p4: () -> Unit,
        p5: OnPresetSelectedListener
    ) {
        (receiver as HomeActivity).onSelectPresetPosition(p0, p1, p2, p3, p4, p5)
    }
}
