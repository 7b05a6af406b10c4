/*
 * Wraps a HomeActivity receiver as a three-argument function. It hands a context menu model, with
 * its option and playlist listeners, to onShowContextMenu.
 */
package com.ralbenor.nstream.ui

import com.ralbenor.contextmenu.ContextMenuModel
import com.ralbenor.contextmenu.ui.OnContextMenuOptionSelectedListener
import com.ralbenor.contextmenu.ui.OnContextMenuPlaylistSelectedListener
import kotlin.jvm.internal.FunctionReferenceImpl

internal class ShowContextMenuFunction(receiver: Any?) : FunctionReferenceImpl(
    3,
    receiver,
    HomeActivity::class.java,
    "onShowContextMenu",
    "onShowContextMenu(Lcom/ralbenor/contextmenu/ContextMenuModel;Lcom/ralbenor/contextmenu/ui/OnContextMenuOptionSelectedListener;Lcom/ralbenor/contextmenu/ui/OnContextMenuPlaylistSelectedListener;)V",
    0
),
    (ContextMenuModel, OnContextMenuOptionSelectedListener, OnContextMenuPlaylistSelectedListener) -> Unit {

    /**
     * The arguments keep their order: the model first, then the option listener, then the playlist
     * listener. A receiver that is not a HomeActivity throws ClassCastException here.
     */
    override fun invoke(
        p0: ContextMenuModel,
        p1: OnContextMenuOptionSelectedListener,
        p2: OnContextMenuPlaylistSelectedListener
    ) {
        (receiver as HomeActivity).onShowContextMenu(p0, p1, p2)
    }
}
