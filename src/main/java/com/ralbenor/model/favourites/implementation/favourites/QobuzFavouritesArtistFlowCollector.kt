/*
 * Receives artist entry collections and forwards to the wrapped collector whether any entry
 * carries the stored artist id.
 */
package com.ralbenor.model.favourites.implementation.favourites

import com.prirador.domain.entities.ids.ArtistId

import kotlinx.coroutines.flow.FlowCollector

internal class QobuzFavouritesArtistFlowCollector(
    private val collector: FlowCollector<Boolean>,
    private val artistId: ArtistId
) : FlowCollector<Collection<QobuzFavourites.ArtistEntry>> {
    override suspend fun emit(value: Collection<QobuzFavourites.ArtistEntry>) {
        // An empty collection gives false, and duplicates give one true.
        val contains = value.any { it.artistId == artistId }
        collector.emit(contains)
    }
}
