/*
 * Exposes an entry-list flow as a Boolean flow: each collect runs the upstream anew through a
 * PresetPlaylistCollector, one Boolean per list.
 */
package com.ralbenor.model.favourites.implementation

import com.prirador.domain.entities.ids.PlaylistId
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class PresetPlaylistFlow(
    val flow: Flow<List<PresetsImpl.Entry>>,
    val playlistId: PlaylistId?
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        flow.collect(PresetPlaylistCollector(collector, playlistId))
    }
}
