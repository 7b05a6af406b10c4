package com.ralbenor.nstream.repository.implementations.search

import com.prirador.domain.entities.media.PlaylistSummary
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

/**
 * Finds qobuz playlists - suspends and returns asynchronously with a list of [SortableSearchResults]<[PlaylistSummary]>
 * @param cleanedSearchTerm the cleaned string to search for
 */
fun CoroutineScope.findQobuzPlaylistsAsync(search: Search, cleanedSearchTerm: String?): Deferred<List<Search.SortableSearchResults<PlaylistSummary>>> =
    async { searchQobuzPlaylists(search, cleanedSearchTerm) }
