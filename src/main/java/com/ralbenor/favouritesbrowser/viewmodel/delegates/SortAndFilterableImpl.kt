/*
 * Implements SortAndFilterable by forwarding each call to the wrapped DynamicList, so all filter
 * and sort state lives in that list and none in this class.
 */
package com.ralbenor.favouritesbrowser.viewmodel.delegates

import com.prirador.domain.entities.sort.DynamicList
import com.prirador.domain.entities.sort.FilterMode
import com.prirador.domain.entities.sort.SortBy
import com.prirador.domain.entities.sort.SortMode

class SortAndFilterableImpl(private val sortableList: DynamicList<*>) : SortAndFilterable {

    override fun availableFilterModes(): List<FilterMode> = sortableList.availableFilters

    override fun availableSortBys(): List<SortBy> = sortableList.availableSorts

    override fun onFilterKeySelected(option: FilterMode) {
        sortableList.setFilterMode(option)
    }

    /**
     * A sort is chosen as a SortBy, but the current state is read back as a SortMode, so the two
     * types differ.
     */
    override fun onSortKeySelected(option: SortBy) {
        sortableList.setSortBy(option)
    }

    override fun currentFilterMode(): FilterMode = sortableList.currentFilter

    override fun currentSortMode(): SortMode = sortableList.currentSortMode

}
