/*
 * Starts searchFind7Body asynchronously in the caller's scope and returns the pending
 * album-summary results.
 */
package com.ralbenor.nstream.repository.implementations.search

import com.prirador.domain.entities.media.AlbumSummary
import com.ralbenor.nstream.device.Leo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

/**
 * The Leo needs no cast. searchTerm only feeds the sort comparator, and a null cleaned term throws
 * inside async and fails the Deferred.
 */
internal fun CoroutineScope.searchFind7(
    search: Search,
    unitiCore: Leo,
    cleanedSearchTerm: String?,
    searchTerm: String
): Deferred<List<Search.SortableSearchResults<AlbumSummary>>> =
    async { search.searchFind7Body(unitiCore, cleanedSearchTerm!!, searchTerm) }
