/*
 * Holds a playlist id and new name, and renames that playlist when invoked on a device's
 * playlists.
 */
package com.ralbenor.model.favourites.implementation.playlists

import com.prirador.domain.entities.ids.PlaylistId
import com.ralbenor.naimproduct.model.DevicePlaylists

internal class RenamePlaylistAction(
    private val playlistId: PlaylistId,
    private val newName: String,
) {
    suspend fun invoke(playlists: DevicePlaylists) = playlists.rename(playlistId, newName)
}
