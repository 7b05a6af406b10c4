/*
 * Holds one album id and fetches that album through the mediator when invoked.
 */
package com.ralbenor.audiometadata.core.sources

import com.prirador.domain.entities.ids.AlbumId

class AlbumFetchAction(
    private val fetcher: CatalogueSourceMediator,
    private val albumId: AlbumId
) {
    suspend operator fun invoke() = fetcher.fetchAlbum(albumId)
}
