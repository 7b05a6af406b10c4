/*
 * Contract for a browser with several pages, where each page has an Int title and its content
 * comes either as a paging flow or as a browser-list flow.
 */
package com.ralbenor.musicbrowser.viewmodels

import androidx.paging.PagingData
import com.ralbenor.musicbrowser.domain.MenuItem
import com.ralbenor.musicbrowser.domain.MusicBrowserList
import com.ralbenor.musicbrowser.ui.ScrollPosition
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow

interface PagerViewModel<T : Any, M> {

    var scrollPosition: ScrollPosition

    val titles: List<Int>

    /**
     * Both content lists are nullable, so an implementation can supply only one of the two kinds.
     */
    val pagingFlow: List<Flow<PagingData<T>>>?
    val browserFlow: List<Flow<MusicBrowserList<T>>>?
    val sortOptions: Flow<List<MenuItem<M>>>
        get() = emptyFlow()

    fun setFilter(filter: String)

    fun setPage(pageIndex: Int) {}

    fun onItemSelected(item: T) {}

    fun setSortOption(sortOption: MenuItem<M>) {}
}
