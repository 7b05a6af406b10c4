/*
 * Holds one artist id and fetches that artist from the mediator when invoked.
 */
package com.ralbenor.audiometadata.core.sources

import com.prirador.domain.entities.ids.ArtistId

class ArtistFetchAction(
    private val fetcher: CatalogueSourceMediator,
    private val artistId: ArtistId
) {
    suspend operator fun invoke() = fetcher.fetchArtist(artistId)
}
