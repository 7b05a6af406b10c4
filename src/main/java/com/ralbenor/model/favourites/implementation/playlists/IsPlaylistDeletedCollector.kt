/*
 * Maps each snapshot of playlist entries to a Boolean for the downstream collector, which is true
 * when the given playlist id is absent.
 */
package com.ralbenor.model.favourites.implementation.playlists

import com.prirador.domain.entities.ids.PlaylistId
import kotlinx.coroutines.flow.FlowCollector

private class IsPlaylistDeletedCollector(
	private val collector: FlowCollector<Boolean>,
	private val playlistId: PlaylistId
) : FlowCollector<Collection<ProductPlaylists.Entry>> {

	override suspend fun emit(value: Collection<ProductPlaylists.Entry>) {
		// An empty snapshot yields true.
		val deleted = value.none { entry ->
			entry.playlist.playlistSummary.id == playlistId
		}
		collector.emit(deleted)
	}
}
