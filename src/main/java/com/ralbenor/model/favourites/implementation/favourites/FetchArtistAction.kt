/*
 * Fetches an artist and its biography as a pair through the owner's Qobuz mediator, for the artist
 * id given at construction, and returns that FetchResult as is.
 */
package com.ralbenor.model.favourites.implementation.favourites

import com.prirador.domain.entities.ids.ArtistId
import com.prirador.domain.entities.media.Artist
import com.prirador.domain.entities.media.Biography
import com.ralbenor.audiometadata.core.sources.FetchResult

internal class FetchArtistAction(
    private val owner: QobuzFavourites,
    private val artistId: ArtistId,
) {
    suspend operator fun invoke(): FetchResult<Pair<Artist, Biography>> {
         return owner.qobuzMediator.fetchArtist(artistId)
    }
}
