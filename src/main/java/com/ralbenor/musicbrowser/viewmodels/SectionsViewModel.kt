/*
 * Contract for a screen split into sections, each holding a resolved list, with a scroll position,
 * a filter setter and a required selection handler.
 */
package com.ralbenor.musicbrowser.viewmodels

import com.ralbenor.musicbrowser.domain.MusicBrowserList
import com.ralbenor.musicbrowser.domain.MusicBrowserSection
import com.ralbenor.musicbrowser.ui.ScrollPosition
import kotlinx.coroutines.flow.Flow

interface SectionsViewModel<T> {
    var scrollPosition: ScrollPosition
    val sections: Flow<List<MusicBrowserSection<MusicBrowserList<T>>>>
    fun onItemSelected(item: T)
    fun setFilter(filterText: String)
}
