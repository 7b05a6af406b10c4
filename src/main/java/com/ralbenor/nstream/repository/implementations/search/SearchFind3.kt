/*
 * Starts searchFind3Body asynchronously in the caller's scope and returns the pending
 * album-summary results without waiting for them.
 */
package com.ralbenor.nstream.repository.implementations.search

import com.prirador.domain.entities.media.AlbumSummary
import com.ralbenor.nstream.device.Device
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

/**
 * The !! runs inside async, so a null term fails the Deferred rather than this call.
 */
internal fun CoroutineScope.searchFind3(
    search: Search,
    device: Device,
    cleanedSearchTerm: String?
): Deferred<List<Search.SortableSearchResults<AlbumSummary>>> =
    async { search.searchFind3Body(device, cleanedSearchTerm!!) }
