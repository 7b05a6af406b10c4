/*
 * Contract for a screen showing one paged list, with a remembered scroll position, a filter
 * setter, and a selection handler that does nothing by default.
 */
package com.ralbenor.musicbrowser.viewmodels

import androidx.paging.PagingData
import com.ralbenor.musicbrowser.ui.ScrollPosition
import kotlinx.coroutines.flow.Flow

interface ListViewModel<T : Any> {
    var scrollPosition: ScrollPosition
    val content: Flow<PagingData<T>>
    fun onItemSelected(item: T) {}
    fun setFilter(filter: String)
}
