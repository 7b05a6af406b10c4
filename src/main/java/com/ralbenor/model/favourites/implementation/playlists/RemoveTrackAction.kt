/*
 * Holds a playlist id and track position, and removes that track when invoked on a device's
 * playlists.
 */
package com.ralbenor.model.favourites.implementation.playlists

import com.prirador.domain.entities.ids.PlaylistId
import com.ralbenor.naimproduct.model.DevicePlaylists

internal class RemoveTrackAction(
    private val playlistId: PlaylistId,
    private val position: Int,
) {
    suspend fun invoke(playlists: DevicePlaylists) = playlists.removeTrack(playlistId, position)
}
