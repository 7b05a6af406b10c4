package com.ralbenor.nstream.device.playlists

import com.ralbenor.leo.LeoPlaylist
import com.ralbenor.leo.LeoPlaylists
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

// Keeps one observable flow per playlist, drops the flows of playlists that are gone, then publishes the list.
private suspend fun LeoPlaylistsImpl.update(leoPlaylists: LeoPlaylists) {
    val results = leoPlaylists.playlistsList.map { leoPlaylist ->
        val devicePlaylist = leoPlaylist.toDevicePlaylist()
        val playlistId = devicePlaylist.playlistSummary.id
        // Only the first sighting of a playlist id creates its flow and registers an observer, so
        // later refreshes never add a second observer for the same playlist.
        if (!observablePlaylist.contains(playlistId)) {
            // With replay 1 and DROP_OLDEST, tryEmit always succeeds and a late collector still
            // gets the latest playlist.
            val observer = MutableSharedFlow<LeoPlaylist>(
                replay = 1,
                onBufferOverflow = BufferOverflow.DROP_OLDEST
            )
            observer.tryEmit(leoPlaylist)
            observablePlaylist[playlistId] = observer
            leoPlaylist.observe { _, e ->
                modelScope.launch {
                    updateResult(e, devicePlaylist, leoPlaylist)
                }
            }
        }
        devicePlaylist
    }
    // Flows for ids missing from this refresh are dropped before the new list is published.
    observablePlaylist.removeAll(observablePlaylist.keys().subtract(results.map { it.playlistSummary.id }))
    playlists.value = results
}
