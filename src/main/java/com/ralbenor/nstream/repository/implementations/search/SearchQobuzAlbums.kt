package com.ralbenor.nstream.repository.implementations.search

import com.prirador.domain.entities.media.AlbumSummary

/**
 * Searches qobuz albums - suspends and returns a list of [SortableSearchResults]<[AlbumSummary]>
 * @param cleanedSearchTerm the cleaned string to search for
 */
internal suspend fun searchQobuzAlbums(search: Search, cleanedSearchTerm: String?): List<Search.SortableSearchResults<AlbumSummary>> {
    // A null term throws NullPointerException here, despite the nullable parameter type.
    return search.qobuzSearch.searchAlbums(cleanedSearchTerm!!)
}
