package com.ralbenor.browser.ui.contextmenu

/**
 * Returns null on Cancel, like the new-playlist-name wrappers.
 */
internal class OpenContextMenu14RenamePlaylist(
    private val delegate: ContextMenuDelegateImpl
) : suspend (String) -> String? {
    override suspend operator fun invoke(p1: String): String? = delegate.renamePlaylistDialog(p1)
}
