/*
 * Turns each list of preset entries into one Boolean: true when some entry is an album preset
 * whose albumId matches this one. An empty list emits false.
 */
package com.ralbenor.model.favourites.implementation

import com.prirador.domain.entities.ids.AlbumId
import com.prirador.domain.entities.media.Presetted

import kotlinx.coroutines.flow.FlowCollector

internal class AlbumPresetCollector(
    private val collector: FlowCollector<Boolean>,
    private val albumId: AlbumId) : FlowCollector<List<PresetsImpl.Entry>> {
    override suspend fun emit(value: List<PresetsImpl.Entry>) {
        collector.emit(value.any { it.presetted.let { presetted -> presetted is Presetted.Album && presetted.albumId == albumId } })
    }
}
