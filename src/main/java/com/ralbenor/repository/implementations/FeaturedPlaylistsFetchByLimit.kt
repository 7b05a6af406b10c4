/*
 * Acts as a suspend function from search text and genres to featured playlists from the Qobuz
 * catalogue, using a limit and category id fixed at construction.
 */
package com.ralbenor.repository.implementations

import com.prirador.domain.entities.ids.GenreId
import com.prirador.domain.entities.media.PlaylistSummary
import com.ralbenor.audiometadata.core.sources.FetchResult

internal class FeaturedPlaylistsFetchByLimit(
    private val impl: QobuzSpecificUseCasesImpl,
    private val limit: Int,
    private val featureCategoryId: String
) : suspend (String, Set<GenreId>) -> FetchResult<List<PlaylistSummary>> {
    override suspend fun invoke(
        text: String,
        genres: Set<GenreId>
    ): FetchResult<List<PlaylistSummary>> {
        // The category id goes in as key, and each playlist is matched against this call's text by
        // impl.playlistStrategy.
        return impl.qobuzCatalogue.getFeaturedPlaylists(
            limit = limit,
            key = featureCategoryId,
            filter = { impl.playlistStrategy.containsText(text, it) },
            genres = genres
        )
    }
}
