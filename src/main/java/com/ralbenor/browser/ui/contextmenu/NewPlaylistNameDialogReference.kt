/*
 * Bridges a suspend name prompt to the delegate's newPlaylistNameDialog, returning its result
 * unchanged.
 */
package com.ralbenor.browser.ui.contextmenu

internal class NewPlaylistNameDialogReference(private val delegate: Any) : suspend (String) -> String? {
    /**
     * The cast runs on each call, so a wrong delegate fails here.
     */
    override suspend fun invoke(name: String): String? =
        (delegate as ContextMenuDelegateImpl).newPlaylistNameDialog(name)
}
