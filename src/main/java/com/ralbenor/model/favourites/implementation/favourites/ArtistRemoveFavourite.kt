/*
 * Packages one artist id with its QobuzFavourites so that removeFavourite can run later as a
 * suspend call returning a Boolean.
 */
package com.ralbenor.model.favourites.implementation.favourites

import com.prirador.domain.entities.ids.ArtistId

internal class ArtistRemoveFavourite(private val favourites: QobuzFavourites, private val artistId: ArtistId) : suspend () -> Boolean {
    override suspend fun invoke() = favourites.removeFavourite(artistId)
}
