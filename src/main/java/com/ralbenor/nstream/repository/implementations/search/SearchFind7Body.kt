/*
 * Fetches album summaries on a Leo from leoSearch, then orders them by comparator(searchTerm).
 */
package com.ralbenor.nstream.repository.implementations.search

import com.prirador.domain.entities.media.AlbumSummary
import com.ralbenor.nstream.device.Leo

/**
 * Reversing after a stable sort flips ties as well: equal A, B come out as B, A.
 */
internal suspend fun Search.searchFind7Body(
    unitiCore: Leo,
    cleanedSearchTerm: String,
    searchTerm: String
): List<Search.SortableSearchResults<AlbumSummary>> =
    // Descending order of the search-term comparator
    leoSearch
        .searchAlbums(unitiCore, cleanedSearchTerm, false)
        .sortedWith(comparator(searchTerm)).reversed()
