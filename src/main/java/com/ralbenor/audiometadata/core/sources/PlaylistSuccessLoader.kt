/*
 * Loads a playlist through the cache and keeps only the success value of the result.
 */
package com.ralbenor.audiometadata.core.sources

import com.prirador.domain.entities.ids.PlaylistId

internal class PlaylistSuccessLoader(
    private val cache: InMemoryCache,
    private val fetcher: CatalogueSourceMediator
) {
    /**
     * Gives null whenever the result carries no success value, and the failure itself is not
     * passed on.
     */
    suspend operator fun invoke(id: PlaylistId): Triple<PlaylistHeader, Int, List<Track>>? {
        return cache.get(id = id, fetcher = fetcher).success
    }
}
