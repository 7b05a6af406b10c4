/*
 * Fixes a genre filter once, so callers page through featured playlists from the Qobuz mediator by
 * offset alone.
 */
package com.ralbenor.audiometadata.core.sources.qobuz

import com.prirador.domain.entities.ids.GenreId
import com.prirador.domain.entities.media.PlaylistSummary
import com.ralbenor.audiometadata.core.sources.FetchResult

internal class QobuzFeaturedPlaylistsFetch(
    private val fetcher: QobuzMediator,
    private val genres: Set<GenreId>
) {

    /**
     * This call uses the two-argument overload, which takes no tag.
     */
    suspend operator fun invoke(offset: Int): FetchResult<Pair<Int, List<PlaylistSummary>>?> =
        fetcher.fetchQobuzFeaturedPlaylists(offset, genres)
}
