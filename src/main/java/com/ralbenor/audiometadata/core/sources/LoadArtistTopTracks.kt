/*
 * Passes the artist ID and page number unchanged to fetchArtistTopTracks and returns its result.
 */
package com.ralbenor.audiometadata.core.sources

import com.prirador.domain.entities.ids.ArtistId

suspend fun CatalogueSourceMediator.loadArtistTopTracks(artistId: ArtistId, page: Int) =
    fetchArtistTopTracks(artistId, page)
