package com.ralbenor.nstream.repository.implementations.search

import com.prirador.domain.entities.media.GenreSummary
import com.ralbenor.nstream.device.Leo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

// This is added as a function of Search, so is able to access and work with all of Search's properties
internal fun Search.genresAsync(
    scope: CoroutineScope,
    unitiCore: Leo,
    cleanedSearchTerm: String?,
    searchTerm: String
): Deferred<List<Search.SortableSearchResults<GenreSummary>>> {
    // async starts at once, so this search overlaps other searches; any exception, such as a null
    // cleanedSearchTerm, is rethrown from await().
    return scope.async {
        // Search the genres and sort them by the search term
        genreResults(
            unitiCore,
            cleanedSearchTerm,
            searchTerm
        )
    }
}
