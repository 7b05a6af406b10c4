/*
 * Wraps an add-tracks request as a suspend function value that a caller later runs against
 * whichever DevicePlaylists it chooses.
 */
package com.ralbenor.model.favourites.implementation.playlists

import com.prirador.domain.entities.ids.PlaylistId
import com.prirador.domain.entities.ids.TrackId
import com.ralbenor.naimproduct.model.DevicePlaylists
import com.ralbenor.types.Acknowledgement

private class AddTracksAction(private val playlistId: PlaylistId, val trackIds: List<TrackId>) :
	suspend (DevicePlaylists) -> Acknowledgement<DevicePlaylists.Failure> {

	override suspend fun invoke(playlists: DevicePlaylists): Acknowledgement<DevicePlaylists.Failure> {
		// The acknowledgement from addTracks is returned unchanged, including any
		// DevicePlaylists.Failure.
		return playlists.addTracks(playlistId, trackIds)
	}
}
