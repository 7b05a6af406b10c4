package com.ralbenor.nstream.repository.implementations.search

import com.prirador.domain.entities.media.Artist
import com.ralbenor.nstream.device.Leo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

// This is added as a function of Search, so is able to access and work with all of Search's properties
internal fun Search.artistsAsync(
    scope: CoroutineScope,
    unitiCore: Leo,
    cleanedSearchTerm: String?,
    searchTerm: String
): Deferred<List<Search.SortableSearchResults<Artist>>> {
    // async starts at once, so this search overlaps other searches; any exception, such as a null
    // cleanedSearchTerm, is rethrown from await().
    return scope.async {
        // Search the artists and sort them by the search term
        artistResults(
            unitiCore,
            cleanedSearchTerm,
            searchTerm
        )
    }
}
