/*
 * Runs the artist refresh on the given TidalFavourites and suspends until it completes.
 */
package com.ralbenor.model.favourites.implementation.favourites

internal suspend fun runUpdateArtists(
    favourites: TidalFavourites
) {
    favourites.updateArtists()
}
