/*
 * Starts loadPlaylistTrack concurrently in the receiver scope, returning a Deferred that yields
 * the loaded track.
 */
package com.ralbenor.nstream.device.playlists

import com.ralbenor.leo.LeoFavourite
import com.ralbenor.leo.LeoPlaylist

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

fun CoroutineScope.playlistTrackJob(favourite: LeoFavourite, playlist: LeoPlaylist) = async {
    loadPlaylistTrack(favourite, playlist)
}
