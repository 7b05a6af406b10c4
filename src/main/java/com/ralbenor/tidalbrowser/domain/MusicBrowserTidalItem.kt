package com.ralbenor.tidalbrowser.domain

import com.prirador.domain.entities.appsettings.TidalBrowserSortOrder
import com.ralbenor.musicbrowser.domain.BrowserItem

/**
 * A TIDAL entry of the browser: it can be filtered by text and sorted against entries of its kind.
 */
interface MusicBrowserTidalItem : BrowserItem {
    fun filter(filterText: String): Boolean
    fun compare(other: MusicBrowserTidalItem, compareBy: TidalBrowserSortOrder): Int
}
