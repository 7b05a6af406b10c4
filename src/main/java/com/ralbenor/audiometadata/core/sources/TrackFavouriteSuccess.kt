/*
 * Reports whether the cache's favourite check for a track succeeded.
 */
package com.ralbenor.audiometadata.core.sources

import com.prirador.domain.entities.ids.AudioId
import com.prirador.domain.entities.ids.TrackId

/**
 * Yields only the success flag from isFavourite, with the mediator passed through.
 */
internal suspend fun InMemoryCache.trackFavouriteSuccess(audioId: AudioId, trackId: TrackId, fetcher: CatalogueSourceMediator) =
    this.isFavourite(trackId, fetcher).success
