/*
 * Asks the mediator whether the artist fixed at construction is a favourite and returns the result
 * unchanged, failures included.
 */
package com.ralbenor.audiometadata.core.sources

import com.prirador.domain.entities.ids.ArtistId

internal class ArtistFavouriteLoader(
    private val fetcher: CatalogueSourceMediator,
    private val artistId: ArtistId
) {
    suspend operator fun invoke() : FetchResult<Boolean> {
        return fetcher.fetchFavouriteStatus(artistId)
    }
}
