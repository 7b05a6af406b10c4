/*
 * Callback contract for asking the host to show a full-screen context menu for a model, with
 * choices reported through separate option and playlist listeners.
 */
package com.ralbenor.browser.navgraphworkarounds

import com.ralbenor.contextmenu.ContextMenuModel
import com.ralbenor.contextmenu.ui.OnContextMenuOptionSelectedListener
import com.ralbenor.contextmenu.ui.OnContextMenuPlaylistSelectedListener

interface ShowFullScreenContextListener {
    fun onShowContextMenu(contextModel: ContextMenuModel, onOption: OnContextMenuOptionSelectedListener, onPlaylist: OnContextMenuPlaylistSelectedListener)
}
