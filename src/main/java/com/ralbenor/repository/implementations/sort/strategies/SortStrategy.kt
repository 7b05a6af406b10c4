/*
 * Contract each media strategy implements: a comparator for a SortBy mode, a source check for a
 * FilterMode, and a text-search test.
 */
package com.ralbenor.repository.implementations.sort.strategies

import com.prirador.domain.entities.sort.FilterMode
import com.prirador.domain.entities.sort.SortBy

import java.util.Comparator

interface SortStrategy<CONTENT> {
    fun applySort(sortMode: SortBy): Comparator<in CONTENT>
    fun applyFilter(filter: FilterMode, item: CONTENT): Boolean
    fun containsText(filterText: String, item: CONTENT): Boolean
}
