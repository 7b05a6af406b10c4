package com.ralbenor.browser.ui.contextmenu

/**
 * Same forwarding as OpenContextMenu25RenamePreset. The result is null on Cancel.
 */
internal class OpenContextMenuRenamePreset(
    private val delegate: ContextMenuDelegateImpl
) : suspend (String) -> String? {
    override suspend operator fun invoke(p1: String): String? = delegate.renamePresetDialog(p1)
}
