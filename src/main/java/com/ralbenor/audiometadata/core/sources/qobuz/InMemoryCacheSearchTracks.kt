/*
 * Binds one search term to a CatalogueSourceMediator, so callers page through track search results
 * by passing only an offset.
 */
package com.ralbenor.audiometadata.core.sources.qobuz

import com.prirador.domain.entities.media.Track
import com.ralbenor.audiometadata.core.sources.FetchResult

internal class InMemoryCacheSearchTracks(private val fetcher: CatalogueSourceMediator, val searchTerm: String) {

    suspend operator fun invoke(offset: Int): FetchResult<Pair<Int, List<Track>>> {

        return fetcher.fetchSearchTracks(searchTerm, offset)
    }

}
