/*
 * Takes an artist and biography pair and adds only the artist as a new favourite, leaving the
 * biography unused.
 */
package com.ralbenor.model.favourites.implementation.favourites

import com.prirador.domain.entities.media.Artist
import com.prirador.domain.entities.media.Biography

internal class QobuzFavouritesFavourite8(
    private val favourites: QobuzFavourites
) : suspend (Pair<Artist, Biography>) -> Unit {
    override suspend fun invoke(pair: Pair<Artist, Biography>) {
        favourites.addNewFavourite(pair.first)
    }
}
