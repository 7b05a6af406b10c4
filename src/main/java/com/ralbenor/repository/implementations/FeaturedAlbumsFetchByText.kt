/*
 * Acts as a suspend function from search text and genres to a paged LiveData of featured albums,
 * fetched from the Qobuz catalogue for a featured kind fixed at construction.
 */
package com.ralbenor.repository.implementations

import androidx.lifecycle.LiveData
import androidx.paging.PagedList

import com.prirador.domain.entities.ids.GenreId
import com.prirador.domain.entities.media.AlbumSummary
import com.prirador.domain.entities.media.FeaturedAlbums
import com.ralbenor.audiometadata.core.sources.FetchResult
import com.ralbenor.util.StringUtils

internal class FeaturedAlbumsFetchByText(
    private val impl: QobuzSpecificUseCasesImpl,
    private val featured: FeaturedAlbums
) : suspend (String, Set<GenreId>) -> FetchResult<LiveData<PagedList<AlbumSummary>>> {
    override suspend fun invoke(
        text: String,
        genres: Set<GenreId>
    ): FetchResult<LiveData<PagedList<AlbumSummary>>> {
        // No limit is passed, and the result is a paged list.
        return impl.qobuzCatalogue.getFeaturedAlbums(
            featured = featured,
            filter = {
                StringUtils.containsText(text, it.name) || StringUtils.containsText(
                    text,
                    it.artist.name
                )
            },
            genres = genres
        )
    }
}
