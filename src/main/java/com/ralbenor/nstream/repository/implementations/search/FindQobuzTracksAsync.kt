package com.ralbenor.nstream.repository.implementations.search

import com.prirador.domain.entities.media.Track
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

/**
 * Finds tracks on qobuz - suspends and returns asynchronously with a list of [SortableSearchResults]<[Track]>
 * @param cleanedSearchTerm the cleaned string to search for
 */
fun CoroutineScope.findQobuzTracksAsync(search: Search, cleanedSearchTerm: String?): Deferred<List<Search.SortableSearchResults<Track>>> =
    async { searchQobuzTracks(search, cleanedSearchTerm) }
