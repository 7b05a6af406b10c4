/*
 * Suspend function object passing its String argument to newPlaylistNameDialog and returning that
 * nullable result.
 */
package com.ralbenor.browser.ui.contextmenu

internal class OpenContextMenu14NewPlaylistName(
    private val delegate: ContextMenuDelegateImpl
) : suspend (String) -> String? {
    override suspend operator fun invoke(p1: String): String? = delegate.newPlaylistNameDialog(p1)
}
