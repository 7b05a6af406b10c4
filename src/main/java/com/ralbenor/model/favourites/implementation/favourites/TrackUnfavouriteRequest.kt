/*
 * Packages one track id so a later suspend call asks qobuzMediator to set its favourite flag to
 * false and returns the FetchResult unchanged.
 */
package com.ralbenor.model.favourites.implementation.favourites

import com.prirador.domain.entities.ids.TrackId
import com.ralbenor.audiometadata.core.sources.FetchResult

internal class TrackUnfavouriteRequest(private val favourites: QobuzFavourites, private val trackId: TrackId) : suspend () -> FetchResult<Unit> {
    override suspend fun invoke() = favourites.qobuzMediator.setFavourite(trackId, false)
}
