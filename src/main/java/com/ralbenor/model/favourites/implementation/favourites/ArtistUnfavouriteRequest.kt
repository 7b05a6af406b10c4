/*
 * Packages one artist id so a later suspend call asks qobuzMediator to set its favourite flag to
 * false and returns the FetchResult unchanged.
 */
package com.ralbenor.model.favourites.implementation.favourites

import com.prirador.domain.entities.ids.ArtistId
import com.ralbenor.audiometadata.core.sources.FetchResult

internal class ArtistUnfavouriteRequest(private val favourites: QobuzFavourites, private val artistId: ArtistId) : suspend () -> FetchResult<Unit> {
    override suspend fun invoke() = favourites.qobuzMediator.setFavourite(artistId, false)
}
