/*
 * Pairs a given menu content with the user actions, and exposes both constructor values unchanged
 * as a ContextMenuModel.
 */
package com.ralbenor.contextmenu.core

import com.ralbenor.contextmenu.ContextMenuModel
import com.ralbenor.contextmenu.ContextMenuUserActions
import com.ralbenor.contextmenu.ui.ContextMenuContent

internal class ContextMenuModelLegacyBrowse(override val actions: ContextMenuUserActions,
                                            override val content: ContextMenuContent) : ContextMenuModel {

}
