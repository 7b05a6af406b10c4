package com.ralbenor.nstream.repository.implementations.search

import com.prirador.domain.entities.media.Artist
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

/**
 * Finds qobuz artists - suspends and returns asynchronously with a list of [SortableSearchResults]<[Artist]>
 * @param cleanedSearchTerm the cleaned string to search for
 */
fun CoroutineScope.findQobuzArtistsAsync(search: Search, cleanedSearchTerm: String?): Deferred<List<Search.SortableSearchResults<Artist>>> =
    async { searchQobuzArtists(search, cleanedSearchTerm) }
