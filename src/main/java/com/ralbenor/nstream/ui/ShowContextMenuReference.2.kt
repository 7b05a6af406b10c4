/*
 * Binds an OldBrowsersActivity so that invoking this three-argument function calls
 * onShowContextMenu with the menu model and its option and playlist selection listeners.
 */
package com.ralbenor.nstream.ui

internal class ShowContextMenuReference(recipient: OldBrowsersActivity) : kotlin.jvm.functions.Function3<com.ralbenor.contextmenu.ContextMenuModel, com.ralbenor.contextmenu.ui.OnContextMenuOptionSelectedListener, com.ralbenor.contextmenu.ui.OnContextMenuPlaylistSelectedListener, kotlin.Unit>,kotlin.jvm.internal.FunctionReferenceImpl(3,recipient,OldBrowsersActivity::class.java,"onShowContextMenu","onShowContextMenu(Lcom/ralbenor/contextmenu/ContextMenuModel;Lcom/ralbenor/contextmenu/ui/OnContextMenuOptionSelectedListener;Lcom/ralbenor/contextmenu/ui/OnContextMenuPlaylistSelectedListener;)V",0) {
    /**
     * The cast cannot fail, since the receiver is the activity given to the constructor, and the
     * arguments keep their order.
     */
    override fun invoke(p0: com.ralbenor.contextmenu.ContextMenuModel, p1: com.ralbenor.contextmenu.ui.OnContextMenuOptionSelectedListener, p2: com.ralbenor.contextmenu.ui.OnContextMenuPlaylistSelectedListener) {
        (this.receiver as OldBrowsersActivity).onShowContextMenu(p0, p1, p2)
    }
}
