/*
 * Cold flow that collects the favourites source on each collect and maps every collection to a
 * nullable Boolean through ObserveSubscriptionMapCollector.
 */
package com.ralbenor.model.favourites.implementation.playlists

import com.prirador.domain.entities.ids.PlaylistId

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ObserveSubscriptionFlow(
    private val source: Flow<Collection<ThirdPartyPlaylists.FavouritePlaylistEntry>>,
    private val id: PlaylistId
) : Flow<Boolean?> {
    override suspend fun collect(collector: FlowCollector<Boolean?>) {
        source.collect(ObserveSubscriptionMapCollector(collector, id))
    }
}
