/*
 * Reports whether the cache's favourite check for an artist succeeded.
 */
package com.ralbenor.audiometadata.core.sources

import com.prirador.domain.entities.ids.ArtistId
import com.prirador.domain.entities.ids.AudioId

/**
 * Yields only the success flag from isFavourite, with the mediator passed through.
 */
internal suspend fun InMemoryCache.artistFavouriteSuccess(audioId: AudioId, artistId: ArtistId, fetcher: CatalogueSourceMediator) =
    this.isFavourite(artistId, fetcher).success
