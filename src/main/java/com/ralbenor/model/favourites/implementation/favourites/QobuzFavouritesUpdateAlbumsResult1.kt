/*
 * Fetches favourite albums from favourites.qobuzMediator at the given offset and returns the
 * mediator's FetchResult without mapping or error handling.
 */
package com.ralbenor.model.favourites.implementation.favourites

import com.prirador.domain.entities.media.FavouriteAlbum
import com.ralbenor.audiometadata.core.sources.FetchResult

internal class QobuzFavouritesUpdateAlbumsResult1(private val favourites: QobuzFavourites) {

    suspend operator fun invoke(offset: Int): FetchResult<Pair<Int, List<FavouriteAlbum>>> =
        favourites.qobuzMediator.fetchFavouriteAlbums(offset)

}
