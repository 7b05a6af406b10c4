/*
 * Turns an upstream flow of artist-id lists into a Boolean flow for one artist id.
 */
package com.ralbenor.model.favourites.implementation.favourites

import com.prirador.domain.entities.ids.ArtistId
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class FavouriteStateFlow(
    private val upstream: Flow<List<ArtistId>>,
    private val artistId: ArtistId,
) : Flow<Boolean> {
    /**
     * Each collect starts a new upstream collection, and a FavouriteStateCollector holding the
     * downstream collector and the artist id receives every emitted list.
     */
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(
            FavouriteStateCollector(
                collector = collector,
                artistId = artistId
            )
        )
    }
}
