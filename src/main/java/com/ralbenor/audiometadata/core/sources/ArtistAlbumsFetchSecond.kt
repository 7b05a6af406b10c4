/*
 * Binds an artist id; each call passes the page number to the mediator's fetchAlbums.
 */
package com.ralbenor.audiometadata.core.sources

import com.prirador.domain.entities.ids.ArtistId

class ArtistAlbumsFetchSecond(
    private val fetcher: CatalogueSourceMediator,
    private val artistId: ArtistId
) {
    suspend operator fun invoke(page: Int) = fetcher.fetchAlbums(artistId, page)
}
