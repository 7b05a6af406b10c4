/*
 * Presents an entry-list flow as a Boolean flow: each collect subscribes to the upstream anew
 * through a PresetSpotifyCollector, and upstream errors reach the caller.
 */
package com.ralbenor.model.favourites.implementation

import com.prirador.domain.entities.ids.SpotifyId
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class PresetSpotifyFlow(
    val flow: Flow<List<PresetsImpl.Entry>>,
    val spotifyId: SpotifyId?
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        flow.collect(PresetSpotifyCollector(collector, spotifyId))
    }
}
