/*
 * Contract for a list's filter and sort settings: it lists the available choices, applies a
 * selected one and reports the current mode.
 */
package com.ralbenor.favouritesbrowser.viewmodel.delegates

import com.prirador.domain.entities.sort.FilterMode
import com.prirador.domain.entities.sort.SortBy
import com.prirador.domain.entities.sort.SortMode

interface SortAndFilterable {

    fun availableFilterModes(): List<FilterMode>

    fun availableSortBys(): List<SortBy>

    fun onFilterKeySelected(option: FilterMode)

    fun onSortKeySelected(option: SortBy)

    fun currentFilterMode(): FilterMode

    fun currentSortMode(): SortMode

}
