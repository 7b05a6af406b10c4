/*
 * Defers moving a track within a playlist. Invoking the value calls moveTrack on the given
 * DevicePlaylists with the captured from and to positions.
 */
package com.ralbenor.model.favourites.implementation.playlists

import com.prirador.domain.entities.ids.PlaylistId
import com.ralbenor.naimproduct.model.DevicePlaylists
import com.ralbenor.types.Acknowledgement

private class MoveTrackAction(private val playlistId: PlaylistId, val from: Int, val to: Int) :
	suspend (DevicePlaylists) -> Acknowledgement<DevicePlaylists.Failure> {

	override suspend fun invoke(playlists: DevicePlaylists): Acknowledgement<DevicePlaylists.Failure> {
		// from and to are passed on without any range check here.
		return playlists.moveTrack(playlistId, from, to)
	}
}
