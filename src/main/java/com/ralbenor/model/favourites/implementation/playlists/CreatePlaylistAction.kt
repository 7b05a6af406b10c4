/*
 * Holds a playlist name and its starting tracks as a suspend function value that asks the
 * DevicePlaylists it is given to create that playlist.
 */
package com.ralbenor.model.favourites.implementation.playlists

import com.prirador.domain.entities.ids.TrackId
import com.ralbenor.naimproduct.model.DevicePlaylists
import com.ralbenor.types.Acknowledgement

private class CreatePlaylistAction(private val name: String, val trackIds: List<TrackId>) :
	suspend (DevicePlaylists) -> Acknowledgement<DevicePlaylists.Failure> {

	override suspend fun invoke(playlists: DevicePlaylists): Acknowledgement<DevicePlaylists.Failure> {
		// The name goes through as is, with no blank or duplicate check here.
		return playlists.createPlaylist(name, trackIds)
	}
}
