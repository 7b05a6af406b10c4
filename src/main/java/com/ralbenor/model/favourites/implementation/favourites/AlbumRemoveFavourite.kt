/*
 * Packages one album id with its QobuzFavourites so removeFavourite runs later as a suspend call
 * returning a Boolean.
 */
package com.ralbenor.model.favourites.implementation.favourites

import com.prirador.domain.entities.ids.AlbumId

internal class AlbumRemoveFavourite(private val favourites: QobuzFavourites, private val albumId: AlbumId) : suspend () -> Boolean {
    override suspend fun invoke() = favourites.removeFavourite(albumId)
}
