/*
 * Wraps a context-menu target in one sealed subtype per item source, so a when can be exhaustive.
 */
package com.ralbenor.browser.presentation.shared

import com.prirador.domain.entities.RadioItem
import com.prirador.domain.entities.legacybrowse.BrowseItem
import com.prirador.domain.entities.upnp.UPnPItem

sealed class ContextMenuItem{
    /**
     * Only this case also carries a list of items.
     */
    data class UPnP(val item: UPnPItem, val content: List<UPnPItem>) : ContextMenuItem()
    data class LegacyBrowse(val item: BrowseItem) : ContextMenuItem()
    data class RadioBrowse(val item: RadioItem) : ContextMenuItem()
}
