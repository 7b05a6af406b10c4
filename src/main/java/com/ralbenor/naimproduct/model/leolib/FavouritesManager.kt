/*
 * Provides favourites as flows: a vTuner list, and internet radio favourites shaped by optional
 * arguments.
 */
package com.ralbenor.naimproduct.model.leolib

import com.prirador.domain.entities.favourites.VTunerFavourite
import com.ralbenor.leolib.data.model.favourites.Favourites
import kotlinx.coroutines.flow.Flow

interface FavouritesManager {
    val vTunerFavouritesFlow: Flow<List<VTunerFavourite>>
    /**
     * Each argument defaults to null, so callers pass only the ones they need.
     */
    fun getIRadioFavouritesFlow(
        showPresetsOnly: Boolean? = null,
        showAvailableOnly: Boolean? = null,
        excludeString: String? = null,
        sortString: String? = null
    ): Flow<Favourites>
}
