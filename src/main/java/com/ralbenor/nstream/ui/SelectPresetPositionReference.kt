/*
 * Adapts the activity's onSelectPresetPosition into a six-argument function object bound to one
 * activity, so it can be passed wherever a Function6 callback is expected.
 */
package com.ralbenor.nstream.ui

import com.ralbenor.contextmenu.ui.OnPresetSelectedListener
import java.net.URL
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function6
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * The signature string lists a String, a nullable URL, an int, a boolean, a () -> Unit and an
 * OnPresetSelectedListener with a void return, in the same order as invoke.
 */
internal class SelectPresetPositionReference(
    receiver: ModuleLauncherStopGapActivity,
) : FunctionReferenceImpl(6, receiver, ModuleLauncherStopGapActivity::class.java, "onSelectPresetPosition", "onSelectPresetPosition(Ljava/lang/String;Ljava/net/URL;IZLkotlin/jvm/functions/Function0;Lcom/ralbenor/contextmenu/ui/OnPresetSelectedListener;)V", 0),
    Function6<String, URL?, Int, Boolean, Function0<Unit>, OnPresetSelectedListener, Unit> {
    /**
     * Arguments pass through unchanged and in order; a null URL is forwarded as null.
     */
    override fun invoke(
        p1: String,
        p2: URL?,
        p3: Int,
        p4: Boolean,
        p5: Function0<Unit>,
        p6: OnPresetSelectedListener,
    ) {
        (this.receiver as ModuleLauncherStopGapActivity).onSelectPresetPosition(p1, p2, p3, p4, p5, p6)
    }
}
