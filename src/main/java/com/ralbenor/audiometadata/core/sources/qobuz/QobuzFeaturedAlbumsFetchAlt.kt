/*
 * Has the same constructor and call as QobuzFeaturedAlbumsFetch: it fixes the featured selection
 * and genres once and forwards each offset to the Qobuz mediator's featured-album fetch.
 */
package com.ralbenor.audiometadata.core.sources.qobuz

import com.prirador.domain.entities.ids.GenreId
import com.prirador.domain.entities.media.AlbumSummary
import com.prirador.domain.entities.media.FeaturedAlbums
import com.ralbenor.audiometadata.core.sources.FetchResult

internal class QobuzFeaturedAlbumsFetchAlt(
    private val fetcher: QobuzMediator,
    private val featured: FeaturedAlbums,
    private val genres: Set<GenreId>
) {

    /**
     * The arguments go in the order featured, offset, genres.
     */
    suspend operator fun invoke(offset: Int): FetchResult<Pair<Int, List<AlbumSummary>>?> =
        fetcher.fetchQobuzFeaturedAlbums(featured, offset, genres)
}
