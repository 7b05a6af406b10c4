/*
 * Reports whether the cache's favourite check for an album succeeded.
 */
package com.ralbenor.audiometadata.core.sources

import com.prirador.domain.entities.ids.AlbumId
import com.prirador.domain.entities.ids.AudioId

/**
 * Yields only the success flag from isFavourite, with the mediator passed through.
 */
internal suspend fun InMemoryCache.albumFavouriteSuccess(audioId: AudioId, albumId: AlbumId, fetcher: CatalogueSourceMediator) =
    this.isFavourite(albumId, fetcher).success
