/*
 * Captures a playlist id as a suspend function value. Invoking it returns the Request from
 * getTracks on the given DevicePlaylists, typed with the PlaylistTrack list and
 * DevicePlaylists.Failure.
 */
package com.ralbenor.model.favourites.implementation.playlists

import com.prirador.domain.entities.ids.PlaylistId
import com.prirador.domain.entities.media.PlaylistTrack
import com.ralbenor.naimproduct.model.DevicePlaylists
import com.ralbenor.types.Request

private class GetTracksAction(private val playlistId: PlaylistId) :
	suspend (DevicePlaylists) -> Request<List<PlaylistTrack>, DevicePlaylists.Failure> {

	override suspend fun invoke(playlists: DevicePlaylists): Request<List<PlaylistTrack>, DevicePlaylists.Failure> {
		return playlists.getTracks(playlistId)
	}
}
