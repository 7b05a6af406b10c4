/*
 * Records a single track as a new favourite by handing it straight to the owner's addNewFavourite.
 */
package com.ralbenor.model.favourites.implementation.favourites

import com.prirador.domain.entities.media.Track

internal class AddTrackFavouriteAction(private val owner: QobuzFavourites,) {
    suspend operator fun invoke(track: Track) {
        owner.addNewFavourite(track)
    }
}
