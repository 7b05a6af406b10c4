/*
 * Suspend function object that calls the delegate's confirmDeleteAlbum and returns its Boolean
 * unchanged.
 */
package com.ralbenor.browser.ui.contextmenu

internal class OpenContextMenu10ConfirmDeleteAlbum(
    private val delegate: ContextMenuDelegateImpl
) : suspend () -> Boolean {
    override suspend operator fun invoke(): Boolean = delegate.confirmDeleteAlbum()
}
