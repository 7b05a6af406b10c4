/*
 * Fetches an artist by id through the catalogue source mediator.
 */
package com.ralbenor.audiometadata.core.sources

import com.prirador.domain.entities.ids.ArtistId

private suspend fun fetchBiographyArtist(fetcher: CatalogueSourceMediator, artistId: ArtistId) =
    fetcher.fetchArtist(artistId)
