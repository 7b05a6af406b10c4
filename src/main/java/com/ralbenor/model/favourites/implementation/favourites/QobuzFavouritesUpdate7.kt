/*
 * Calls favourites.updateTracks with the loginId given at construction, suspending until it
 * finishes.
 */
package com.ralbenor.model.favourites.implementation.favourites

internal class QobuzFavouritesUpdate7(private val favourites: QobuzFavourites, private val loginId: Long) {

    suspend operator fun invoke() {
        favourites.updateTracks(loginId)
    }

}
