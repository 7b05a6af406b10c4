/*
 * Wraps the activity's onShowContextMenu as a three-argument function object bound to one
 * activity, letting code hand over a menu model together with its option and playlist listeners as
 * a single callback.
 */
package com.ralbenor.nstream.ui

import com.ralbenor.contextmenu.ContextMenuModel
import com.ralbenor.contextmenu.ui.OnContextMenuOptionSelectedListener
import com.ralbenor.contextmenu.ui.OnContextMenuPlaylistSelectedListener
import kotlin.jvm.functions.Function3
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Arity 3 and the signature string describe the same three parameters, in the same order, as
 * invoke below.
 */
internal class ShowContextMenuReference(
    receiver: ModuleLauncherStopGapActivity,
) : FunctionReferenceImpl(3, receiver, ModuleLauncherStopGapActivity::class.java, "onShowContextMenu", "onShowContextMenu(Lcom/ralbenor/contextmenu/ContextMenuModel;Lcom/ralbenor/contextmenu/ui/OnContextMenuOptionSelectedListener;Lcom/ralbenor/contextmenu/ui/OnContextMenuPlaylistSelectedListener;)V", 0),
    Function3<ContextMenuModel, OnContextMenuOptionSelectedListener, OnContextMenuPlaylistSelectedListener, Unit> {
    /**
     * The listeners are forwarded as given; this class keeps no state beyond the bound receiver.
     */
    override fun invoke(
        p1: ContextMenuModel,
        p2: OnContextMenuOptionSelectedListener,
        p3: OnContextMenuPlaylistSelectedListener,
    ) {
        (this.receiver as ModuleLauncherStopGapActivity).onShowContextMenu(p1, p2, p3)
    }
}
