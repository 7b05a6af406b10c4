/*
 * Asks the mediator for the favourite status of the album fixed at construction and returns its
 * result unchanged.
 */
package com.ralbenor.audiometadata.core.sources

import com.prirador.domain.entities.ids.AlbumId

internal class AlbumFavouriteLoader(
    private val fetcher: CatalogueSourceMediator,
    private val albumId: AlbumId
) {
    suspend operator fun invoke() : FetchResult<Boolean> {
        return fetcher.fetchFavouriteStatus(albumId)
    }
}
