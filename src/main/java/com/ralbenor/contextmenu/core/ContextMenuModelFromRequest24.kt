/*
 * Exposes the result of a completed content request as a ContextMenuModel, alongside the user
 * actions.
 */
package com.ralbenor.contextmenu.core

import com.ralbenor.contextmenu.ContextMenuComponent
import com.ralbenor.contextmenu.ContextMenuModel
import com.ralbenor.contextmenu.ContextMenuUserActions
import com.ralbenor.contextmenu.ui.ContextMenuContent
import com.ralbenor.types.Request

// Only built from a successful request; the content is its result.
internal class ContextMenuModelFromRequest24(override val actions: ContextMenuUserActions,
                                             request: Request<out ContextMenuContent, out ContextMenuComponent.Failure>) : ContextMenuModel {

    /**
     * The cast runs once, at construction, so a Failure or any other non-Success request throws
     * ClassCastException before the model exists.
     */
    override val content: ContextMenuContent = (request as Request.Success).result
}
