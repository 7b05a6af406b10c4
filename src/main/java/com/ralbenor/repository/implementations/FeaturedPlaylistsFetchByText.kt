/*
 * Acts as a suspend function from search text and genres to a paged LiveData of featured playlists
 * from the Qobuz catalogue, for a category id fixed at construction.
 */
package com.ralbenor.repository.implementations

import androidx.lifecycle.LiveData
import androidx.paging.PagedList

import com.prirador.domain.entities.ids.GenreId
import com.prirador.domain.entities.media.PlaylistSummary
import com.ralbenor.audiometadata.core.sources.FetchResult
import com.ralbenor.util.StringUtils

internal class FeaturedPlaylistsFetchByText(
    private val impl: QobuzSpecificUseCasesImpl,
    private val featureCategoryId: String
) : suspend (String, Set<GenreId>) -> FetchResult<LiveData<PagedList<PlaylistSummary>>> {
    override suspend fun invoke(
        text: String,
        genres: Set<GenreId>
    ): FetchResult<LiveData<PagedList<PlaylistSummary>>> {
        // No limit is passed, and the category id goes in as key.
        return impl.qobuzCatalogue.getFeaturedPlaylists(
            key = featureCategoryId,
            filter = { StringUtils.containsText(text, it.title) },
            genres = genres
        )
    }
}
