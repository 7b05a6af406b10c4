/*
 * Wraps a paging pager over a suspend fetch-by-offset function and exposes its pages, optionally
 * filtered by a predicate. A new filter in the state flow cancels the current collection of the
 * pager flow and starts a new one that applies that predicate to each PagingData, on the default
 * dispatcher. Data passes through unfiltered until a filter is set.
 */
package com.ralbenor.musicbrowser.viewmodels

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.filter

import com.ralbenor.musicbrowser.domain.MusicBrowserList

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformLatest

class BrowserPager<T : Any>(
    private val getList: suspend (Int) -> MusicBrowserList<T>?
) {
    /**
     * Each new paging source wraps the same fetch function, with pages of 50 items.
     */
    private val pager = Pager<Int, T>(PagingConfig(pageSize = 50)) {
        BrowserPagingSource(getList)
    }

    private val filterFlow = MutableStateFlow<((T) -> Boolean)?>(null)

    val flow: Flow<PagingData<T>> = filterFlow.transformLatest { filter ->
        emitAll(
            pager.flow.map { pagingData ->
                if (filter != null) {
                    pagingData.filter(filter)
                } else {
                    pagingData
                }
            }
        )
    }.flowOn(Dispatchers.Default)

    /**
     * The state flow skips equal values, so passing the same lambda instance again does not
     * restart collection.
     */
    fun setFilter(filter: (T) -> Boolean) {
        filterFlow.value = filter
    }
}
