/*
 * Makes the same call as loadArtistTopTracks: the artist ID and page go straight to
 * fetchArtistTopTracks.
 */
package com.ralbenor.audiometadata.core.sources

import com.prirador.domain.entities.ids.ArtistId

suspend fun CatalogueSourceMediator.loadArtistTopTracksAlt(artistId: ArtistId, page: Int) =
    fetchArtistTopTracks(artistId, page)
