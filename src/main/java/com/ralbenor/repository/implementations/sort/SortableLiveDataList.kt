/*
 * Offers the same sort, filter and genre controls as a view over an existing LiveData list instead
 * of fetched data. The four MutableLiveData inputs are nested with switchMap around source.map. A
 * change to any input, or a new list from source, reruns filtering by mode and text, sorting with
 * the strategy's comparator and truncation to limit. Setters check values against the capabilities
 * and either set or post them, depending on the thread and on whether content has been read yet.
 */
package com.ralbenor.repository.implementations.sort

import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import com.prirador.domain.entities.ids.GenreId
import com.prirador.domain.entities.sort.DynamicList
import com.prirador.domain.entities.sort.FilterMode
import com.prirador.domain.entities.sort.SortBy
import com.prirador.domain.entities.sort.SortDirection
import com.prirador.domain.entities.sort.SortMode
import com.prirador.domain.entities.sort.SorterDefaults
import com.prirador.domain.entities.sort.SorterOptions
import com.ralbenor.repository.implementations.sort.strategies.SortStrategy
import timber.log.Timber

internal open class SortableLiveDataList<CONTENT>(
    private val source: LiveData<List<CONTENT>>,
    limit: Int,
    defaults: SorterDefaults,
    capabilities: SorterOptions,
    private val strategy: SortStrategy<CONTENT>
) : DynamicList<CONTENT> {
    /**
     * Set to true the first time content is read. Until then, main-thread sort and filter changes
     * land synchronously, before the chain first computes.
     */
    private var contentHasBeenConsumed = false

    override val availableFilters = capabilities.filters
    override val availableSorts = capabilities.sorts
    override val availableGenres = capabilities.genres

    override var currentFilter: FilterMode = defaults.filter
    override var currentSortMode: SortMode = defaults.sort
    override val activeGenres = defaults.genres

    private val observeSort = MutableLiveData(currentSortMode)
    private val observeGenreFilter = MutableLiveData(activeGenres)
    private val observeFilter = MutableLiveData(currentFilter)
    private val observeFilterText = MutableLiveData<String>("")

    override fun setGenreFilter(genres: Set<GenreId>) {
        observeGenreFilter.postValue(genres)
    }

    override fun setSortBy(sortBy: SortBy) {
        if (sortBy !in availableSorts) {
            Timber.e("Sort Mode $sortBy not available.")
            return
        }
        // Picking the active field again flips its direction. A new field starts descending for
        // the two date fields and ascending for title and artist.
        currentSortMode = if (currentSortMode.sortBy == sortBy) {
            if (currentSortMode.direction == SortDirection.ASCEND) {
                SortModeImpl(sortBy, SortDirection.DESCEND)
            } else {
                SortModeImpl(sortBy, SortDirection.ASCEND)
            }
        } else {
            SortModeImpl(
                sortBy,
                when (sortBy) {
                    SortBy.DATE_ADDED, SortBy.DATE_MODIFIED -> SortDirection.DESCEND
                    SortBy.TITLE, SortBy.ARTIST -> SortDirection.ASCEND
                }
            )
        }
        // Always posted, so the change reaches observers only after the main looper runs it;
        // multiple posts before then collapse to the last value.
        observeSort.postValue(currentSortMode)
    }

    override fun setSortMode(sortBy: SortBy, direction: SortDirection) {
        if (sortBy !in availableSorts) {
            Timber.e("Sort Mode $sortBy not available.")
            return
        }
        currentSortMode = SortModeImpl(sortBy, direction)
        // Update synchronously while nobody observes yet and we are on the main thread
        if (!contentHasBeenConsumed && Looper.myLooper() == Looper.getMainLooper()) {
            observeSort.value = currentSortMode
        } else {
            // Posting works from any thread. If several posts arrive before the main looper runs,
            // observers receive only the final mode.
            observeSort.postValue(currentSortMode)
        }
    }

    override fun setFilterMode(filterMode: FilterMode) {
        if (filterMode !in availableFilters) {
            Timber.e("Filter Mode $filterMode not available.")
            return
        }
        currentFilter = filterMode
        // Update synchronously while nobody observes yet and we are on the main thread
        if (!contentHasBeenConsumed && Looper.myLooper() == Looper.getMainLooper()) {
            observeFilter.value = filterMode
        } else {
            observeFilter.postValue(filterMode)
        }
    }

    override fun setFilterText(filter: String) {
        // Uses setValue, so this must be called on the main thread or LiveData throws.
        observeFilterText.value = filter
    }

    /**
     * Each input change rebuilds the map over source. Once active, the new mapping recomputes from
     * source's current list, so no new source emission is needed.
     */
    private val _content: LiveData<List<CONTENT>> = observeSort.switchMap { sort ->
        observeFilter.switchMap { filter ->
            observeGenreFilter.switchMap { genres ->
                observeFilterText.switchMap { filterText ->
                    source.map { unfilteredList ->
                        var list = unfilteredList.filter {
                            // An unsupported filter mode keeps every item. The text check below
                            // still runs in that case, unlike in the fetch-based list.
                            if (filter in availableFilters) strategy.applyFilter(filter, it) else true
                        }.filter {
                            strategy.containsText(filterText, it)
                        }

                        if (sort.sortBy in availableSorts) {
                            val comparator = strategy.applySort(sort.sortBy)
                            // Descending reverses the ascending sort, which also reverses the
                            // source order of items the comparator ranks equal.
                            list = if (sort.direction == SortDirection.DESCEND) {
                                list.sortedWith(comparator).reversed()
                            } else {
                                list.sortedWith(comparator)
                            }
                        }

                        // Zero or a negative limit returns everything; for example, limit 10 on 4
                        // matches returns all 4.
                        if (limit > 0) list.take(limit) else list
                    }
                }
            }
        }
    }

    /**
     * Marks the list as consumed and returns the same shared chain on every read.
     */
    override val content: LiveData<List<CONTENT>>
        get() {
            contentHasBeenConsumed = true
            return _content
        }
}
