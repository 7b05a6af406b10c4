/*
 * Sends downstream, for each upstream list of preset entries, whether any entry is a Spotify
 * preset with the given id.
 */
package com.ralbenor.model.favourites.implementation

import com.prirador.domain.entities.ids.SpotifyId
import com.prirador.domain.entities.media.Presetted
import kotlinx.coroutines.flow.FlowCollector

internal class PresetSpotifyCollector(
    val collector: FlowCollector<Boolean>,
    val spotifyId: SpotifyId?
) : FlowCollector<List<PresetsImpl.Entry>> {
    override suspend fun emit(value: List<PresetsImpl.Entry>) {
        // The type check comes first, so the id is read only from Spotify entries.
        collector.emit(value.any { it.presetted is Presetted.Spotify && it.presetted.spotifyId == spotifyId })
    }
}
