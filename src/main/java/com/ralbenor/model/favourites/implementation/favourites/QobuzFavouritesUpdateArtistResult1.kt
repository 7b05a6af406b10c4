/*
 * Passes the offset straight to favourites.qobuzMediator.fetchFavouriteArtists and returns its
 * FetchResult of a count-like Int paired with artists, unchanged.
 */
package com.ralbenor.model.favourites.implementation.favourites

import com.prirador.domain.entities.media.FavouriteArtist
import com.ralbenor.audiometadata.core.sources.FetchResult

internal class QobuzFavouritesUpdateArtistResult1(private val favourites: QobuzFavourites) {

    suspend operator fun invoke(offset: Int): FetchResult<Pair<Int, List<FavouriteArtist>>> =
        favourites.qobuzMediator.fetchFavouriteArtists(offset)

}
