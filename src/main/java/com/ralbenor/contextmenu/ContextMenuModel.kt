/*
 * Pairs a menu's displayable content with the actions that handle choices.
 */
package com.ralbenor.contextmenu

import com.ralbenor.contextmenu.ui.ContextMenuContent

interface ContextMenuModel {
    val actions: ContextMenuUserActions
    val content: ContextMenuContent
}
