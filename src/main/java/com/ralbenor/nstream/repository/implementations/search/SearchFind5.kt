/*
 * Starts searchFind5Body asynchronously in the caller's scope and returns the pending genre
 * results without waiting for them.
 */
package com.ralbenor.nstream.repository.implementations.search

import com.prirador.domain.entities.media.GenreSummary
import com.ralbenor.nstream.device.Device
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

/**
 * A null term throws inside async and fails the Deferred rather than this call.
 */
internal fun CoroutineScope.searchFind5(
    search: Search,
    device: Device,
    cleanedSearchTerm: String?
): Deferred<List<Search.SortableSearchResults<GenreSummary>>> =
    async { search.searchFind5Body(device, cleanedSearchTerm!!) }
