/*
 * Wraps an artist lookup, returning the artist with its biography, as a no-argument suspend
 * function bound to one id.
 */
package com.ralbenor.audiometadata.core.sources.qobuz

import com.prirador.domain.entities.ids.ArtistId
import com.prirador.domain.entities.media.Artist
import com.prirador.domain.entities.media.Biography
import com.ralbenor.audiometadata.core.sources.FetchResult

private class GetArtistLambda(private val fetcher: CatalogueSourceMediator, private val artistId: ArtistId) : suspend () -> FetchResult<Pair<Artist, Biography>> {
    /**
     * Each call goes back to the mediator and always uses the artist id given at construction.
     */
    override suspend fun invoke(): FetchResult<Pair<Artist, Biography>> = fetcher.fetchArtist(artistId)
}
