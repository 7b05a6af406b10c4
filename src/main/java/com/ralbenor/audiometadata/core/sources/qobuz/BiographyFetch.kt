/*
 * Holds one artist id with a catalogue mediator, so a later call with no arguments fetches that
 * artist's data.
 */
package com.ralbenor.audiometadata.core.sources.qobuz

import com.prirador.domain.entities.ids.ArtistId
import com.prirador.domain.entities.media.Artist
import com.prirador.domain.entities.media.Biography
import com.ralbenor.audiometadata.core.sources.FetchResult

internal class BiographyFetch(
    private val fetcher: CatalogueSourceMediator,
    private val artistId: ArtistId
) {
    /**
     * Either side of the returned pair may be null.
     */
    suspend operator fun invoke(): FetchResult<Pair<Artist?, Biography?>> =
        fetcher.fetchArtist(artistId)
}
