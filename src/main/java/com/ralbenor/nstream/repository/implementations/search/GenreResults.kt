/*
 * Queries leoSearch for genres matching the cleaned term, then ranks them against the raw term,
 * best match first.
 */
package com.ralbenor.nstream.repository.implementations.search

import com.prirador.domain.entities.media.GenreSummary
import com.ralbenor.nstream.device.Leo

// Best matches come first, hence the reversed ascending sort
internal suspend fun Search.genreResults(
    unitiCore: Leo,
    cleanedSearchTerm: String?,
    searchTerm: String
): List<Search.SortableSearchResults<GenreSummary>> {
    // Requires a non-null cleanedSearchTerm; null throws NullPointerException.
    val genreResults = leoSearch.searchGenres(unitiCore, cleanedSearchTerm!!, false)
    return genreResults.sortedWith(comparator(searchTerm)).reversed()
}
