/*
 * Holds one track id and fetches that track from the mediator when invoked.
 */
package com.ralbenor.audiometadata.core.sources

import com.prirador.domain.entities.ids.TrackId

class TrackFetchAction(
    private val fetcher: CatalogueSourceMediator,
    private val trackId: TrackId
) {
    suspend operator fun invoke() = fetcher.fetchTrack(trackId)
}
