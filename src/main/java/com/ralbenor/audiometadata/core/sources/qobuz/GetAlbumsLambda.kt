/*
 * Adapts the artist's album listing into a suspend function that takes only a page position.
 */
package com.ralbenor.audiometadata.core.sources.qobuz

import com.prirador.domain.entities.ids.ArtistId
import com.prirador.domain.entities.media.AlbumSummary
import com.ralbenor.audiometadata.core.sources.FetchResult

private class GetAlbumsLambda(private val fetcher: CatalogueSourceMediator, private val artistId: ArtistId) : suspend (Int) -> FetchResult<Pair<Int, List<AlbumSummary>>> {
    /**
     * The Int argument goes straight to fetchAlbums as the position, and the pair's first value is
     * what the paging code reads as the total size.
     */
    override suspend fun invoke(p1: Int): FetchResult<Pair<Int, List<AlbumSummary>>> = fetcher.fetchAlbums(artistId, p1)
}
