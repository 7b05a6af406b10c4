/*
 * Boolean flow over an entry-list flow: each collect wraps the downstream collector in a
 * PresetTrackCollector and runs the upstream once.
 */
package com.ralbenor.model.favourites.implementation

import com.prirador.domain.entities.ids.TrackId
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class PresetTrackFlow(
    val flow: Flow<List<PresetsImpl.Entry>>,
    val trackId: TrackId?
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        flow.collect(PresetTrackCollector(collector, trackId))
    }
}
