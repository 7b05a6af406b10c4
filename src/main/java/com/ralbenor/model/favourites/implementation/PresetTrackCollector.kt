/*
 * Reduces each upstream list of preset entries to one Boolean that is true if any entry is a track
 * preset for the given id.
 */
package com.ralbenor.model.favourites.implementation

import com.prirador.domain.entities.ids.TrackId
import com.prirador.domain.entities.media.Presetted
import kotlinx.coroutines.flow.FlowCollector

internal class PresetTrackCollector(
    val collector: FlowCollector<Boolean>,
    val trackId: TrackId?
) : FlowCollector<List<PresetsImpl.Entry>> {
    override suspend fun emit(value: List<PresetsImpl.Entry>) {
        // A null trackId never equals a non-null entry id.
        collector.emit(value.any { it.presetted is Presetted.Track && it.presetted.trackId == trackId })
    }
}
