/*
 * Turns each list of preset entries from upstream into one Boolean, sent downstream, telling
 * whether any entry presets the given playlist.
 */
package com.ralbenor.model.favourites.implementation

import com.prirador.domain.entities.ids.PlaylistId
import com.prirador.domain.entities.media.Presetted
import kotlinx.coroutines.flow.FlowCollector

internal class PresetPlaylistCollector(
    val collector: FlowCollector<Boolean>,
    val playlistId: PlaylistId?
) : FlowCollector<List<PresetsImpl.Entry>> {
    override suspend fun emit(value: List<PresetsImpl.Entry>) {
        // An empty list emits false, and repeated equal results are sent again.
        collector.emit(value.any { it.presetted is Presetted.Playlist && it.presetted.playlistId == playlistId })
    }
}
