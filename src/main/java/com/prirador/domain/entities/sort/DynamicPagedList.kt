/*
 * Paged variant of a list: content arrives as LiveData of PagedList, errors arrive as strings, and
 * only the text and genre filters can be set.
 */
package com.prirador.domain.entities.sort

import androidx.lifecycle.LiveData
import androidx.paging.PagedList
import com.prirador.domain.entities.ids.GenreId

interface DynamicPagedList<T : Any> {
    val availableGenresFilters: Set<GenreId>
    val content: LiveData<PagedList<T>>
    val onError: LiveData<String>
    fun setFilterText(filter: String)
    fun setGenreFilter(genres: Set<GenreId>)
}
