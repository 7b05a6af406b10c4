/*
 * After an update with no error, pushes the playlist to the observer stored under the result's
 * summary id; an error or a missing entry emits nothing.
 */
package com.ralbenor.nstream.device.playlists

import com.ralbenor.leo.LeoPlaylist
import com.ralbenor.naimproduct.model.DevicePlaylist

internal class UpdateResultEmitter(
    private val error: Throwable?,
    private val impl: LeoPlaylistsImpl,
    private val result: DevicePlaylist,
    private val playlist: LeoPlaylist?
) {
    suspend fun run() {
        if (error == null) {
            impl.observablePlaylist.get(result.playlistSummary.id)?.tryEmit(playlist!!)
        }
    }

}
