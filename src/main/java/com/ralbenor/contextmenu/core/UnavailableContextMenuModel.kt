/*
 * Holds fixed actions and content for a context menu model; the internal constructor limits
 * creation to this module.
 */
package com.ralbenor.contextmenu.core

import com.ralbenor.contextmenu.ContextMenuModel
import com.ralbenor.contextmenu.ContextMenuUserActions
import com.ralbenor.contextmenu.ui.ContextMenuContent

class UnavailableContextMenuModel internal constructor(
    override val actions: ContextMenuUserActions,
    override val content: ContextMenuContent,
) : ContextMenuModel
