/*
 * Presents OldBrowsersActivity.onSelectPresetPosition as a six-argument function bound to one
 * activity; the JVM signature given to the base class lists the parameters as String, nullable
 * URL, Int, Boolean, a no-argument callback and an OnPresetSelectedListener, in that order.
 */
package com.ralbenor.nstream.ui

internal class SelectPresetPositionReference(recipient: OldBrowsersActivity)
    : kotlin.jvm.functions.Function6<kotlin.String,
        java.net.URL?,
        kotlin.Int,
        kotlin.Boolean,
        kotlin.jvm.functions.Function0<kotlin.Unit>,
        com.ralbenor.contextmenu.ui.OnPresetSelectedListener,
        kotlin.Unit>,kotlin.jvm.internal.FunctionReferenceImpl(6,recipient,OldBrowsersActivity::class.java,
        "onSelectPresetPosition","onSelectPresetPosition(Ljava/lang/String;Ljava/net/URL;IZLkotlin/jvm/functions/Function0;Lcom/ralbenor/contextmenu/ui/OnPresetSelectedListener;)V",
        0) {
    /**
     * All six arguments pass through unchanged and in their original order, including a null URL.
     */
    override fun invoke(
        p0: kotlin.String,
        p1: java.net.URL?,
        p2: kotlin.Int,
        p3: kotlin.Boolean,
        p4: kotlin.jvm.functions.Function0<kotlin.Unit>,
        p5: com.ralbenor.contextmenu.ui.OnPresetSelectedListener
    ) {
        (this.receiver as OldBrowsersActivity).onSelectPresetPosition(p0,  p1, p2, p3, p4, p5)
    }
}
