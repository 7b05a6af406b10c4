/*
 * Exposes a Flow<Boolean> that collects the source entries through IsPlaylistDeletedCollector each
 * time it is collected, so every source emission gives one deleted-or-present value.
 */
package com.ralbenor.model.favourites.implementation.playlists

import com.prirador.domain.entities.ids.PlaylistId
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

public class IsPlaylistDeletedFlow(
	private val source: Flow<Collection<ProductPlaylists.Entry>>,
	private val playlistId: PlaylistId
) : Flow<Boolean> {

	override suspend fun collect(collector: FlowCollector<Boolean>) {
		source.collect(IsPlaylistDeletedCollector(collector, playlistId))
	}
}
