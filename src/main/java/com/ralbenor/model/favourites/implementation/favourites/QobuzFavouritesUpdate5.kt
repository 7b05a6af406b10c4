/*
 * Runs favourites.updateArtist for the stored loginId as a suspend call and adds no logic of its
 * own.
 */
package com.ralbenor.model.favourites.implementation.favourites

internal class QobuzFavouritesUpdate5(private val favourites: QobuzFavourites, private val loginId: Long) {

    suspend operator fun invoke() {
        favourites.updateArtist(loginId)
    }

}
