package com.ralbenor.nstream.repository.implementations.search

import com.prirador.domain.entities.media.AlbumSummary
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

/**
 * Finds qobuz albums - suspends and returns asynchronously with a list of [SortableSearchResults]<[AlbumSummary]>
 * @param cleanedSearchTerm the cleaned string to search for
 */
fun CoroutineScope.findQobuzAlbumsAsync(search: Search, cleanedSearchTerm: String?): Deferred<List<Search.SortableSearchResults<AlbumSummary>>> =
    async { searchQobuzAlbums(search, cleanedSearchTerm) }
