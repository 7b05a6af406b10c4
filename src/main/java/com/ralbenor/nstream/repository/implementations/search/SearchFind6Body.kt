/*
 * Fetches tracks on a Leo from leoSearch, then orders them by comparator(searchTerm).
 */
package com.ralbenor.nstream.repository.implementations.search

import com.prirador.domain.entities.media.Track
import com.ralbenor.nstream.device.Leo

/**
 * sortedWith is stable, so reversing afterwards also flips ties: equal A, B come out as B, A.
 */
internal suspend fun Search.searchFind6Body(
    unitiCore: Leo,
    cleanedSearchTerm: String,
    searchTerm: String
): List<Search.SortableSearchResults<Track>> =
    // Descending order of the search-term comparator
    leoSearch
        .searchTracks(unitiCore, cleanedSearchTerm, false)
        .sortedWith(comparator(searchTerm)).reversed()
