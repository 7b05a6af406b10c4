/*
 * Fixes an artist id so callers fetch that artist's albums by page number.
 */
package com.ralbenor.audiometadata.core.sources

import com.prirador.domain.entities.ids.ArtistId

class ArtistAlbumsFetchFirst(
    private val fetcher: CatalogueSourceMediator,
    private val artistId: ArtistId
) {
    suspend operator fun invoke(page: Int) = fetcher.fetchAlbums(artistId, page)
}
