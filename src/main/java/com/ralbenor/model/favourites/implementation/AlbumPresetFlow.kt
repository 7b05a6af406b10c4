/*
 * Boolean flow for one album. Each collect starts a new collection of upstream, and
 * AlbumPresetCollector turns every entry list into true or false.
 */
package com.ralbenor.model.favourites.implementation

import com.prirador.domain.entities.ids.AlbumId

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class AlbumPresetFlow(
    private val upstream: Flow<List<PresetsImpl.Entry>>,
    private val albumId: AlbumId) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(AlbumPresetCollector(collector, albumId))
    }
}
