/*
 * Adapts playlist-selection callbacks from the menu UI into calls on the model's user actions, and
 * drops the menu item id that each callback receives.
 */
package com.ralbenor.contextmenu.core

import com.ralbenor.contextmenu.ContextMenuModel
import com.ralbenor.contextmenu.ui.OnContextMenuPlaylistSelectedListener

internal class AdaptedPlaylistSelectListener(private val model: ContextMenuModel,
                                             private val impl: ContextMenuComponentImpl) :
    OnContextMenuPlaylistSelectedListener {

    override fun onCreateNewPlaylist(id: String) {
        // The component's productId is passed here, not the id argument.
        model.actions.onCreateNewPlaylist(impl.productId)
    }

    override fun onPlayListSelected(id: String, playlistId: String) {
        // Only the chosen playlistId is forwarded.
        model.actions.onPlayListSelected(playlistId)
    }
}
