/*
 * Builds a ContextMenuModel from a pair whose first element is the menu content.
 */
package com.ralbenor.contextmenu.core

import com.prirador.domain.entities.ids.TrackId
import com.ralbenor.contextmenu.ContextMenuModel
import com.ralbenor.contextmenu.ContextMenuUserActions
import com.ralbenor.contextmenu.ui.ContextMenuContent
import kotlin.Pair

internal class ContextMenuModelFromPair(override val actions: ContextMenuUserActions,
                               pair: Pair<ContextMenuContent, List<TrackId>?>) : ContextMenuModel {

    /**
     * Only pair.first is kept; the nullable track-id list in pair.second is not stored.
     */
    override val content = pair.first
}
