/*
 * Passes the artist ID and page straight to fetchSimilarArtists and returns its result unchanged.
 */
package com.ralbenor.audiometadata.core.sources

import com.prirador.domain.entities.ids.ArtistId

suspend fun CatalogueSourceMediator.loadSimilarArtists(artistId: ArtistId, page: Int) =
    fetchSimilarArtists(artistId, page)
