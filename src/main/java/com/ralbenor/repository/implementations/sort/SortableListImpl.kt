/*
 * Keeps a sorted, filtered and size-capped view of items returned by a suspending fetch function,
 * exposed as LiveData. Four MutableLiveData inputs (sort mode, filter mode, genre set and filter
 * text) are nested with switchMap. A change to any of them reruns fetchSource with the current
 * text and genres, filters by mode and text, sorts with the strategy's comparator and caps the
 * result at limit. Setters check values against the capabilities, then either set the value
 * directly or post it.
 */
package com.ralbenor.repository.implementations.sort

import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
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

internal open class SortableListImpl<CONTENT>(
    private val fetchSource: suspend (String, Set<GenreId>) -> List<CONTENT>,
    limit: Int,
    defaults: SorterDefaults,
    capabilities: SorterOptions,
    private val strategy: SortStrategy<CONTENT>
) : DynamicList<CONTENT> {
    /**
     * Set to true the first time content is read. Until then, sort and filter changes made on the
     * main thread are applied synchronously, so they are already in place when the chain first
     * runs.
     */
    private var contentHasBeenConsumed = false

    override val availableSorts = capabilities.sorts
    override val availableFilters = capabilities.filters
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
        // Choosing the current sort field again flips its direction. A different field starts
        // descending for the two date fields and ascending for title and artist.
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
        // This is posted even on the main thread, so observers see the new mode only after the
        // main looper runs the posted task; several posts before that deliver only the last one.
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
        // Uses setValue, which LiveData allows only on the main thread; calling this from a
        // background thread throws.
        observeFilterText.value = filter
    }

    /**
     * Each input change makes switchMap drop the inner sources and build a new liveData block, so
     * fetchSource runs again and results from the old block are no longer forwarded.
     */
    private val _content: LiveData<List<CONTENT>> = observeSort.switchMap { sort ->
        observeFilter.switchMap { filter ->
            observeGenreFilter.switchMap { genres ->
                observeFilterText.switchMap { filterText ->
                    liveData {
                        var list = fetchSource(filterText, genres)

                        // The text check sits inside this condition, so with an unsupported filter
                        // mode filterText narrows the list only as far as fetchSource itself did.
                        if (filter in availableFilters) {
                            list = list.filter { strategy.applyFilter(filter, it) && strategy.containsText(filterText, it) }
                        }
                        if (sort.sortBy in availableSorts) {
                            val comparator = strategy.applySort(sort.sortBy)
                            list = if (sort.direction == SortDirection.ASCEND) {
                                list.sortedWith(comparator)
                            } else {
                                // Descending is the ascending sort reversed, so items the
                                // comparator treats as equal also come out in reverse of their
                                // fetched order.
                                list.sortedWith(comparator).reversed()
                            }
                        }
                        // A limit of zero or less means no cap; for example, limit 20 with 50
                        // matches emits the first 20 after sorting.
                        if (limit > 0) {
                            emit(list.take(limit))
                        } else {
                            emit(list)
                        }
                    }
                }
            }
        }
    }

    /**
     * Every read returns the same chain, which stays idle until something observes it.
     */
    override val content: LiveData<List<CONTENT>>
        get() {
            contentHasBeenConsumed = true
            return _content
        }
}
