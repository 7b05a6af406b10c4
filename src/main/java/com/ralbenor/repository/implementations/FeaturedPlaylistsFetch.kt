/*
 * Fetches up to a fixed number of featured playlists from the catalogue. It passes along the genre
 * filters and a predicate that matches the query text against each playlist summary.
 */
package com.ralbenor.repository.implementations

import com.prirador.domain.entities.ids.GenreId
import com.prirador.domain.entities.media.PlaylistSummary
import com.ralbenor.audiometadata.core.sources.FetchResult

class FeaturedPlaylistsFetch(private val impl: QobuzSpecificUseCasesImpl, private val limit: Int){
    suspend operator fun invoke(query: String, filters: Set<GenreId>): FetchResult<List<PlaylistSummary>> {
        val nameFilter: (PlaylistSummary) -> Boolean = { summary -> impl.playlistStrategy.containsText(query, summary) }
        return impl.qobuzCatalogue.getFeaturedPlaylists(limit, nameFilter, filters)
    }
}
