/*
 * Exposes a paged list that is fetched again whenever the filter text or the genre set changes.
 * The setters write two state flows, and combine pairs their latest values. For each pair,
 * transformLatest runs the fetcher and then emits the pages of the returned LiveData. A failed
 * fetch posts its message to onError and emits nothing.
 */
package com.ralbenor.repository.implementations.sort

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asFlow
import androidx.lifecycle.asLiveData
import androidx.paging.PagedList

import com.common.ralbenor.SingleLiveEvent
import com.prirador.domain.entities.ids.GenreId
import com.prirador.domain.entities.sort.DynamicPagedList
import com.ralbenor.audiometadata.core.sources.FetchResult

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.transformLatest

class DynamicPagedListImpl<T : Any>(
    override val availableGenresFilters: Set<GenreId>,
    private val fetcher: suspend (String, Set<GenreId>) -> FetchResult<LiveData<PagedList<T>>>,
) : DynamicPagedList<T> {

    private val filterText = MutableStateFlow("")
    /**
     * Both flows start with a value, so a fetch with "" and no genres runs as soon as content is
     * observed.
     */
    private val genreFilter = MutableStateFlow<Set<GenreId>>(setOf())

    override val content: LiveData<PagedList<T>> = filterText.combine(genreFilter) { filter, genres -> filter to genres }
        .transformLatest {
            val result = fetcher(it.first, it.second)
            val failure = result.failure
            if (failure != null) {
                onError.postValue(failure)
            } else {
                result.success?.let { list -> emitAll(list.asFlow()) }
            }
        }
        .asLiveData()

    /**
     * This is declared after content but used inside it. That works because asLiveData only starts
     * the flow once content is observed, which is after construction.
     */
    override val onError: MutableLiveData<String> = SingleLiveEvent<String>()

    override fun setFilterText(filter: String) {
        filterText.value = filter
    }

    override fun setGenreFilter(genres: Set<GenreId>) {
        genreFilter.value = genres
    }
}
