/*
 * Records an album as a new favourite on the owner, taking it from an album-and-tracks pair whose
 * track list is not passed on.
 */
package com.ralbenor.model.favourites.implementation.favourites

import com.prirador.domain.entities.media.Album
import com.prirador.domain.entities.media.Track

internal class AddAlbumFavouriteAction(
    private val owner: QobuzFavourites,
) {
    suspend operator fun invoke(entity:  Pair<Album, List<Track>>) {
        owner.addNewFavourite(entity.first)
    }
}
