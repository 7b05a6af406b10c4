/*
 * Wraps one internet radio id with a setPreset flag, and when invoked passes both unchanged to
 * favourite on the given DeviceFavourites, returning its acknowledgement.
 */
package com.ralbenor.model.favourites.implementation.favourites

import com.prirador.domain.entities.ids.IRadioId
import com.ralbenor.naimproduct.model.DeviceFavourites
import com.ralbenor.types.Acknowledgement

private class FavouriteIRadioAction(private val iRadioId: IRadioId, private val setPreset: Boolean): suspend (DeviceFavourites) -> Acknowledgement<out DeviceFavourites.Failure> {

    override suspend fun invoke(favourites: DeviceFavourites) = favourites.favourite(iRadioId, setPreset)

}
