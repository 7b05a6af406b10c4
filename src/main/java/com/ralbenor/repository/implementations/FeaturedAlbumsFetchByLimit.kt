/*
 * Acts as a suspend function from search text and genres to a fetch result of featured albums,
 * querying the Qobuz catalogue with a limit and featured kind fixed at construction.
 */
package com.ralbenor.repository.implementations

import com.prirador.domain.entities.ids.GenreId
import com.prirador.domain.entities.media.AlbumSummary
import com.prirador.domain.entities.media.FeaturedAlbums
import com.ralbenor.audiometadata.core.sources.FetchResult

internal class FeaturedAlbumsFetchByLimit(
    private val impl: QobuzSpecificUseCasesImpl,
    private val limit: Int,
    private val featured: FeaturedAlbums
) : suspend (String, Set<GenreId>) -> FetchResult<List<AlbumSummary>> {
    override suspend fun invoke(
        text: String,
        genres: Set<GenreId>
    ): FetchResult<List<AlbumSummary>> {
        // Text is captured per call, so the album filter that impl.albumStrategy.containsText
        // applies depends on that call's text.
        return impl.qobuzCatalogue.getFeaturedAlbums(
            limit = limit,
            featured = featured,
            filter = { impl.albumStrategy.containsText(text, it) },
            genres = genres
        )
    }
}
