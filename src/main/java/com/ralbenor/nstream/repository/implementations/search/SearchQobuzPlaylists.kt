package com.ralbenor.nstream.repository.implementations.search

import com.prirador.domain.entities.media.PlaylistSummary

/**
 * Searches qobuz playlists - suspends and returns a list of [SortableSearchResults]<[PlaylistSummary]>
 * @param cleanedSearchTerm the cleaned string to search for
 */
internal suspend fun searchQobuzPlaylists(search: Search, cleanedSearchTerm: String?): List<Search.SortableSearchResults<PlaylistSummary>> {
    // A null term throws NullPointerException here, which surfaces from await on the
    // findQobuzPlaylistsAsync Deferred.
    return search.qobuzSearch.searchPlaylists(cleanedSearchTerm!!)
}
