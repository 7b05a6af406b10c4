/*
 * Reports whether the cache's subscription check for a playlist succeeded, via isSubscribed.
 */
package com.ralbenor.audiometadata.core.sources

import com.prirador.domain.entities.ids.PlaylistId

internal suspend fun InMemoryCache.playlistSubscriptionSuccess(playlistId: PlaylistId, fetcher: CatalogueSourceMediator) =
    this.isSubscribed(playlistId, fetcher).success
