/*
 * Wraps one artist id as a suspending action that favourites it on the given DeviceFavourites and
 * hands back the resulting acknowledgement.
 */
package com.ralbenor.model.favourites.implementation.favourites

import com.prirador.domain.entities.ids.ArtistId
import com.ralbenor.naimproduct.model.DeviceFavourites
import com.ralbenor.types.Acknowledgement

private class FavouriteArtistAction(private val artistId: ArtistId): suspend (DeviceFavourites) -> Acknowledgement<out DeviceFavourites.Failure> {

    override suspend fun invoke(favourites: DeviceFavourites) = favourites.favourite(artistId)

}
