/*
 * Wraps the catalogue mediator as a callable that fetches purchased albums one page at a time.
 */
package com.ralbenor.audiometadata.core.sources.qobuz

import com.prirador.domain.entities.media.AlbumSummary
import com.ralbenor.audiometadata.core.sources.FetchResult

internal class PurchasedAlbumsFetch(
    private val fetcher: CatalogueSourceMediator
){

    /**
     * The offset is passed on unchanged, with no range check here.
     */
    suspend operator fun invoke(
        offset: Int
    ): FetchResult<Pair<Int, List<AlbumSummary>>?> =
        fetcher.fetchPurchasedAlbums(offset)

}
