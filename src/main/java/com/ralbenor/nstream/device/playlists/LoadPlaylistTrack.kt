/*
 * Builds and loads a track for a favourite in a playlist.
 */
package com.ralbenor.nstream.device.playlists

import com.ralbenor.leo.LeoFavourite
import com.ralbenor.leo.LeoPlaylist
import com.ralbenor.leo.LeoTrack
import com.ralbenor.nstream.device.complete

import timber.log.Timber

suspend fun loadPlaylistTrack(favourite: LeoFavourite, playlist: LeoPlaylist): LeoTrack {
    val track = LeoTrack(favourite.favouriteUssi, "", playlist.productItem)
    // A load failure is only logged, and the incomplete track is still returned.
    track.complete()?.let {
        Timber.w(it)
    }
    return track
}
