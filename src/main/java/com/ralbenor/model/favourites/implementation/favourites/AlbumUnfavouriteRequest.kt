/*
 * Packages one album id so a later suspend call asks qobuzMediator to set its favourite flag to
 * false and returns the FetchResult unchanged.
 */
package com.ralbenor.model.favourites.implementation.favourites

import com.prirador.domain.entities.ids.AlbumId
import com.ralbenor.audiometadata.core.sources.FetchResult

internal class AlbumUnfavouriteRequest(private val favourites: QobuzFavourites, private val albumId: AlbumId) : suspend () -> FetchResult<Unit> {
    override suspend fun invoke() = favourites.qobuzMediator.setFavourite(albumId, false)
}
