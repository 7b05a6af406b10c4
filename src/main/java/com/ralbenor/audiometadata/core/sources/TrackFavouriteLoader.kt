/*
 * Asks the mediator for the favourite status of the track fixed at construction and returns its
 * result unchanged.
 */
package com.ralbenor.audiometadata.core.sources

import com.prirador.domain.entities.ids.TrackId

internal class TrackFavouriteLoader(
    private val fetcher: CatalogueSourceMediator,
    private val trackId: TrackId
) {
    suspend operator fun invoke() : FetchResult<Boolean> {
        return fetcher.fetchFavouriteStatus(trackId)
    }
}
