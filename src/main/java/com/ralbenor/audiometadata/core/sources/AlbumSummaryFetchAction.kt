/*
 * Invoking it runs the mediator's fetchAlbum for the captured album id and returns that result.
 */
package com.ralbenor.audiometadata.core.sources

import com.prirador.domain.entities.ids.AlbumId

class AlbumSummaryFetchAction(
    private val fetcher: CatalogueSourceMediator,
    private val albumId: AlbumId
) {
    suspend operator fun invoke() = fetcher.fetchAlbum(albumId)
}
