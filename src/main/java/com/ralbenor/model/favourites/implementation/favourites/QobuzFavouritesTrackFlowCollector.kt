/*
 * Receives track entry collections and forwards to the wrapped collector whether any entry carries
 * the stored track id.
 */
package com.ralbenor.model.favourites.implementation.favourites

import com.prirador.domain.entities.ids.TrackId

import kotlinx.coroutines.flow.FlowCollector

internal class QobuzFavouritesTrackFlowCollector(
    private val collector: FlowCollector<Boolean>,
    private val trackId: TrackId
) : FlowCollector<Collection<QobuzFavourites.TrackEntry>> {
    override suspend fun emit(value: Collection<QobuzFavourites.TrackEntry>) {
        // An empty collection gives false, and several matching entries still give a single true.
        val contains = value.any { it.trackId == trackId }
        collector.emit(contains)
    }
}
