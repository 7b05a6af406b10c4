/*
 * Works like the purchased-albums fetcher but for purchased tracks: invoking it with an offset
 * asks the catalogue mediator for that page.
 */
package com.ralbenor.audiometadata.core.sources.qobuz

import com.prirador.domain.entities.media.Track
import com.ralbenor.audiometadata.core.sources.FetchResult

internal class PurchasedTracksFetch(
    private val fetcher: CatalogueSourceMediator
){

    suspend operator fun invoke(
        offset: Int
    ): FetchResult<Pair<Int, List<Track>>?> =
        fetcher.fetchPurchasedTracks(offset)
}
