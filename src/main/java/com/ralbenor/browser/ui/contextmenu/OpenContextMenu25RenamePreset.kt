package com.ralbenor.browser.ui.contextmenu

/**
 * Forwards p1 to renamePresetDialog. The result is null on Cancel.
 */
internal class OpenContextMenu25RenamePreset(
    private val delegate: ContextMenuDelegateImpl
) : suspend (String) -> String? {
    override suspend operator fun invoke(p1: String): String? = delegate.renamePresetDialog(p1)
}
