/*
 * Contract for a list exposed as LiveData, together with the sorts, filters and genres it offers
 * and those it currently applies. Setters let callers change the sort, filter, free text and genre
 * set.
 */
package com.prirador.domain.entities.sort

import androidx.lifecycle.LiveData
import com.prirador.domain.entities.ids.GenreId

interface DynamicList<T> {
    val content: LiveData<List<T>>
    val availableSorts: List<SortBy>
    val availableFilters: List<FilterMode>
    val availableGenres: Set<GenreId>
    val activeGenres: Set<GenreId>
    val currentSortMode: SortMode
    val currentFilter: FilterMode
    /**
     * Sets field and direction together, whereas setSortBy below passes only the field.
     */
    fun setSortMode(sortBy: SortBy, direction: SortDirection)
    fun setSortBy(sortBy: SortBy)
    fun setFilterMode(filterMode: FilterMode)
    fun setFilterText(filter: String)
    fun setGenreFilter(genres: Set<GenreId>)
}
