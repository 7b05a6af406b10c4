package com.ralbenor.nstream.repository.implementations.search

import com.prirador.domain.entities.media.Track
import com.ralbenor.nstream.device.Device
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

/**
 * Finds leo tracks - suspends and returns asynchronously with a list of [SortableSearchResults]<[Track]>
 * @param device used as part of the search process
 * @param cleanedSearchTerm the cleaned string to search for
 */
fun CoroutineScope.findLeoTracksAsync(search: Search, device: Device, cleanedSearchTerm: String?): Deferred<List<Search.SortableSearchResults<Track>>> =
    async { searchLeoTracks(search, device, cleanedSearchTerm) }
