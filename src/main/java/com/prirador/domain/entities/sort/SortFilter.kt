/*
 * Holds either a FilterMode or a SortBy under one sealed type, so a `when` over it covers both
 * cases.
 */
package com.prirador.domain.entities.sort

sealed class SortFilter {
    data class Filter(val filter: FilterMode) : SortFilter()
    data class Sort(val sort: SortBy) : SortFilter()
}
