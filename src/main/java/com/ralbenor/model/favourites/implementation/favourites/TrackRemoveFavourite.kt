/*
 * Packages one track id with its QobuzFavourites so removeFavourite can run later as a suspend
 * call returning a Boolean.
 */
package com.ralbenor.model.favourites.implementation.favourites

import com.prirador.domain.entities.ids.TrackId

internal class TrackRemoveFavourite(private val favourites: QobuzFavourites, private val trackId: TrackId) : suspend () -> Boolean {
    override suspend fun invoke() = favourites.removeFavourite(trackId)
}
