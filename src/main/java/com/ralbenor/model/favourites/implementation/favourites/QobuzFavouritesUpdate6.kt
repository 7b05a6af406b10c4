/*
 * Invokes favourites.updateAlbums with the stored loginId, and any exception it throws propagates
 * to the caller.
 */
package com.ralbenor.model.favourites.implementation.favourites

internal class QobuzFavouritesUpdate6(private val favourites: QobuzFavourites, private val loginId: Long) {

    suspend operator fun invoke() {
        favourites.updateAlbums(loginId)
    }

}
