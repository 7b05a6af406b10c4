/*
 * The sort and filter a list currently applies, plus the filters and sorts it offers.
 */
package com.prirador.domain.entities.sort

interface ActiveListSortFilters {
    val currentSort: SortMode
    val currentFilter: FilterMode
    val filters: List<FilterMode>
    val sorts: List<SortBy>
}
