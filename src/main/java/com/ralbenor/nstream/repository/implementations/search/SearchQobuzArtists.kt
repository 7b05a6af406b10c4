package com.ralbenor.nstream.repository.implementations.search

import com.prirador.domain.entities.media.Artist

/**
 * Searches qobuz artists - suspends and returns a list of [SortableSearchResults]<[Artist]>
 * @param cleanedSearchTerm the cleaned string to search for
 */
internal suspend fun searchQobuzArtists(search: Search, cleanedSearchTerm: String?): List<Search.SortableSearchResults<Artist>> {
    // The nullable term must be non-null by now, or NullPointerException is thrown before
    // searching.
    return search.qobuzSearch.searchArtists(cleanedSearchTerm!!)
}
