/*
 * Maps each album collection emitted upstream to one boolean telling whether the given album id is
 * in it, by wrapping the downstream collector.
 */
package com.ralbenor.model.favourites.implementation.favourites

import com.prirador.domain.entities.ids.AlbumId

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class QobuzFavouritesAlbumFlow(
    private val source: Flow<Collection<QobuzFavourites.AlbumEntry>>,
    private val albumId: AlbumId
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Each collect call wraps the caller's collector anew, so separate collections keep no
        // state in common.
        source.collect(QobuzFavouritesAlbumFlowCollector(collector, albumId))
    }
}
