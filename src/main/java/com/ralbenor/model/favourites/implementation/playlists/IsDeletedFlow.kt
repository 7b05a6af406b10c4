/*
 * Turns a stream of favourite playlist collections into a Boolean stream reporting whether the
 * playlist with the given id is missing from each one.
 */
package com.ralbenor.model.favourites.implementation.playlists

import com.prirador.domain.entities.ids.PlaylistId

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class IsDeletedFlow(
    private val source: Flow<Collection<ThirdPartyPlaylists.FavouritePlaylistEntry>>,
    private val id: PlaylistId
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // The flow is cold, so each collect call collects the source again and emits one Boolean
        // per source emission.
        source.collect(IsDeletedMapCollector<Nothing>(collector, id))
    }
}
