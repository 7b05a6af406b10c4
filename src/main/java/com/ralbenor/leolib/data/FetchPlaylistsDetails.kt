/*
 * Passes playlistsAPI's Response for playlists through, unchecked and unconverted.
 */
package com.ralbenor.leolib.data

import com.ralbenor.leolib.data.model.playlists.Playlists
import retrofit2.Response

suspend fun LeoInstance.fetchPlaylistsDetails(): Response<Playlists> {
    return playlistsAPI.playlists()
}
