/*
 * Starts searchFind6Body asynchronously in the caller's scope and returns the pending track
 * results.
 */
package com.ralbenor.nstream.repository.implementations.search

import com.prirador.domain.entities.media.Track
import com.ralbenor.nstream.device.Leo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

/**
 * The Leo comes in already typed, so no cast is needed. searchTerm is passed on only to build the
 * sort comparator, and a null cleaned term fails the Deferred.
 */
internal fun CoroutineScope.searchFind6(
    search: Search,
    unitiCore: Leo,
    cleanedSearchTerm: String?,
    searchTerm: String
): Deferred<List<Search.SortableSearchResults<Track>>> =
    async { search.searchFind6Body(unitiCore, cleanedSearchTerm!!, searchTerm) }
