/*
 * Wraps one FM radio id as a suspending action that favourites it on the given DeviceFavourites
 * and returns the acknowledgement as is.
 */
package com.ralbenor.model.favourites.implementation.favourites

import com.prirador.domain.entities.ids.FmRadioId
import com.ralbenor.naimproduct.model.DeviceFavourites
import com.ralbenor.types.Acknowledgement

private class FavouriteFmRadioAction(private val fmRadioId: FmRadioId): suspend (DeviceFavourites) -> Acknowledgement<out DeviceFavourites.Failure> {

    override suspend fun invoke(favourites: DeviceFavourites) = favourites.favourite(fmRadioId)

}
