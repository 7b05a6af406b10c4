/*
 * Wraps the catalogue mediator so that invoking this object with no arguments passes straight
 * through to its genre fetch.
 */
package com.ralbenor.audiometadata.core.sources.qobuz

import com.prirador.domain.entities.media.GenreSummary
import com.ralbenor.audiometadata.core.sources.FetchResult

internal class GenresFetch(
    private val fetcher: CatalogueSourceMediator
){
    suspend operator fun invoke(): FetchResult<List<GenreSummary>?> =
        fetcher.fetchGenres()
}
