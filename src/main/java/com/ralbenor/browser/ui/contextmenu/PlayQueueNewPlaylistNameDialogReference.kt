/*
 * Bridges a play-queue name prompt to the same newPlaylistNameDialog on the delegate.
 */
package com.ralbenor.browser.ui.contextmenu

internal class PlayQueueNewPlaylistNameDialogReference(private val delegate: Any) : suspend (String) -> String? {
    /**
     * The cast runs on each call, so a wrong delegate fails here.
     */
    override suspend fun invoke(name: String): String? =
        (delegate as ContextMenuDelegateImpl).newPlaylistNameDialog(name)
}
