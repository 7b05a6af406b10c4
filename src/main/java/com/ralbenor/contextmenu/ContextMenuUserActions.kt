/*
 * Callbacks for a shown menu's choices: an option, a playlist, or creating a playlist.
 */
package com.ralbenor.contextmenu

import com.prirador.domain.entities.ids.ProductId

interface ContextMenuUserActions {
    fun onOptionSelected(option: String)
    fun onCreateNewPlaylist(productId: ProductId)
    fun onPlayListSelected(playlistId: String)
}
