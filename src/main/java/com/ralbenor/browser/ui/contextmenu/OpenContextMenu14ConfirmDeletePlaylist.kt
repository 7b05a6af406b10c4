/*
 * Suspend function object forwarding its String argument to confirmDeletePlaylist and returning
 * that Boolean unchanged.
 */
package com.ralbenor.browser.ui.contextmenu

internal class OpenContextMenu14ConfirmDeletePlaylist(
    private val delegate: ContextMenuDelegateImpl
) : suspend (String) -> Boolean {
    override suspend operator fun invoke(p1: String): Boolean = delegate.confirmDeletePlaylist(p1)
}
