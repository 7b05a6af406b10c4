/*
 * Exposes whether one Spotify id is favourited as a Boolean flow. Each collect call re-collects
 * source through a SpotifyFavouriteCollector, which emits once per upstream list.
 */
package com.ralbenor.model.favourites.implementation.favourites

import com.prirador.domain.entities.ids.SpotifyId

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class SpotifyFavouriteFlow(
    private val source: Flow<List<ProductFavourites.Entry>>,
    private val spotifyId: SpotifyId
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(SpotifyFavouriteCollector(collector, spotifyId))
    }
}
