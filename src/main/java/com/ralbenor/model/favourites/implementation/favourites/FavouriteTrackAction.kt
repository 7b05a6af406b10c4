/*
 * Holds one track id and, when invoked with a DeviceFavourites, passes it to favourite and returns
 * that acknowledgement unchanged.
 */
package com.ralbenor.model.favourites.implementation.favourites

import com.prirador.domain.entities.ids.TrackId
import com.ralbenor.naimproduct.model.DeviceFavourites
import com.ralbenor.types.Acknowledgement

private class FavouriteTrackAction(private val trackId: TrackId): suspend (DeviceFavourites) -> Acknowledgement<out DeviceFavourites.Failure> {

    override suspend fun invoke(favourites: DeviceFavourites) = favourites.favourite(trackId)

}
