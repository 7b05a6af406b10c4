/*
 * Defers deleting one playlist: the id is captured now, and invoking the function value asks
 * whichever DevicePlaylists it receives to delete it, returning that acknowledgement unchanged.
 */
package com.ralbenor.model.favourites.implementation.playlists

import com.prirador.domain.entities.ids.PlaylistId
import com.ralbenor.naimproduct.model.DevicePlaylists
import com.ralbenor.types.Acknowledgement

private class DeletePlaylistAction(private val playlistId: PlaylistId) :
	suspend (DevicePlaylists) -> Acknowledgement<DevicePlaylists.Failure> {

	override suspend fun invoke(playlists: DevicePlaylists): Acknowledgement<DevicePlaylists.Failure> {
		return playlists.delete(playlistId)
	}
}
