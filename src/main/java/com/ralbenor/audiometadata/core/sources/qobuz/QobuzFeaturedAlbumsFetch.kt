/*
 * Fixes a featured-album selection and a genre filter at construction, so callers supply only an
 * offset on each call to page through results from the Qobuz mediator.
 */
package com.ralbenor.audiometadata.core.sources.qobuz

import com.prirador.domain.entities.ids.GenreId
import com.prirador.domain.entities.media.AlbumSummary
import com.prirador.domain.entities.media.FeaturedAlbums
import com.ralbenor.audiometadata.core.sources.FetchResult

internal class QobuzFeaturedAlbumsFetch (
    private val fetcher: QobuzMediator,
    private val featured: FeaturedAlbums,
    private val genres: Set<GenreId>
) {

    /**
     * Every call sends the same featured and genres values, so only the offset changes between
     * pages.
     */
    suspend operator fun invoke(offset: Int): FetchResult<Pair<Int, List<AlbumSummary>>?> =
        fetcher.fetchQobuzFeaturedAlbums(featured, offset, genres)
}
