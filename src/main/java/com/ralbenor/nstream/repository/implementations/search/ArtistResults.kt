/*
 * Queries leoSearch for artists matching the cleaned term, then ranks them against the raw term,
 * best match first.
 */
package com.ralbenor.nstream.repository.implementations.search

import com.prirador.domain.entities.media.Artist
import com.ralbenor.nstream.device.Leo

// Best matches come first, hence the reversed ascending sort
internal suspend fun Search.artistResults(
    unitiCore: Leo,
    cleanedSearchTerm: String?,
    searchTerm: String
): List<Search.SortableSearchResults<Artist>> {
    // A null cleanedSearchTerm throws NullPointerException here.
    val artistResults = leoSearch.searchArtists(unitiCore, cleanedSearchTerm!!, false)
    return artistResults.sortedWith(comparator(searchTerm)).reversed()
}
