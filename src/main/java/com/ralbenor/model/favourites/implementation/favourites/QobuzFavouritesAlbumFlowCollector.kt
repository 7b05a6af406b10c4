/*
 * Receives album entry collections and forwards to the wrapped collector whether any entry carries
 * the stored album id.
 */
package com.ralbenor.model.favourites.implementation.favourites

import com.prirador.domain.entities.ids.AlbumId

import kotlinx.coroutines.flow.FlowCollector

internal class QobuzFavouritesAlbumFlowCollector(
    private val collector: FlowCollector<Boolean>,
    private val albumId: AlbumId
) : FlowCollector<Collection<QobuzFavourites.AlbumEntry>> {
    override suspend fun emit(value: Collection<QobuzFavourites.AlbumEntry>) {
        // An empty collection gives false, and several matching entries still give a single true.
        val contains = value.any { it.albumId == albumId }
        collector.emit(contains)
    }
}
