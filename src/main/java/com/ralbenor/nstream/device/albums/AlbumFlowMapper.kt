/*
 * Wraps a flow of browse albums so that collecting it forwards each album through
 * AlbumFlowCollector, which emits an AlbumImpl tagged with the given album id; nothing runs until
 * collect is called.
 */
package com.ralbenor.nstream.device.albums

import com.prirador.domain.entities.ids.AlbumId
import com.ralbenor.leolib.data.model.browse.Album as NaimAlbum
import com.ralbenor.model.types.implementations.media.AlbumImpl
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AlbumFlowMapper(
    private val flow: Flow<NaimAlbum>,
    private val albumId: AlbumId,
    private val impl: LeoAlbumsImpl
) : Flow<AlbumImpl> {
    override suspend fun collect(collector: FlowCollector<AlbumImpl>) {
        flow.collect(AlbumFlowCollector(collector, albumId, impl))
    }
}
