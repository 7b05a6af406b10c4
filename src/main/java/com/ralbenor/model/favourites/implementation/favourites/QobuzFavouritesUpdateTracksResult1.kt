/*
 * Asks favourites.qobuzMediator for favourite tracks starting at the given offset and hands back
 * whatever FetchResult it produces.
 */
package com.ralbenor.model.favourites.implementation.favourites

import com.prirador.domain.entities.media.FavouriteTrack
import com.ralbenor.audiometadata.core.sources.FetchResult

internal class QobuzFavouritesUpdateTracksResult1(private val favourites: QobuzFavourites) {

    suspend operator fun invoke(offset: Int): FetchResult<Pair<Int, List<FavouriteTrack>>> =
        favourites.qobuzMediator.fetchFavouriteTracks(offset)

}
