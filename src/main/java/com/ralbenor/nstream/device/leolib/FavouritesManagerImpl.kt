/*
 * Exposes internet radio favourites from a LeoInstance. One flow derives VTuner favourites from
 * the default favourites list, and the other passes the caller's filter and sort options straight
 * through to the instance.
 */
package com.ralbenor.nstream.device.leolib

import com.prirador.domain.entities.favourites.VTunerFavourite
import com.ralbenor.leolib.data.LeoInstance
import com.ralbenor.naimproduct.model.leolib.FavouritesManager
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

internal class FavouritesManagerImpl(
    private val leoInstance: LeoInstance,
) : FavouritesManager {

    override val vTunerFavouritesFlow: Flow<List<VTunerFavourite>> get() =
        leoInstance.iRadioFavourites().flow.map { favs ->
                favs.favourites.filter {
                    // Only entries that are unavailable and whose reason code equals 1 are kept,
                    // so available entries and other reasons are dropped.
                    !it.available && it.reason == 1
                }
                    .map {
                        // Only the ussi identifier is carried into each VTunerFavourite.
                        VTunerFavourite(it.ussi)
                    }
                    .toList()
        }

    /**
     * Null arguments are forwarded unchanged, so iRadioFavourites decides what a null option
     * means.
     */
    override fun getIRadioFavouritesFlow(
        showPresetsOnly: Boolean?,
        showAvailableOnly: Boolean?,
        excludeString: String?,
        sortString: String?,
    ) = leoInstance.iRadioFavourites(
        showPresetsOnly = showPresetsOnly,
        showAvailableOnly = showAvailableOnly,
        excludeString = excludeString,
        sortString = sortString
    ).flow

}
