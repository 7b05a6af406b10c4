/*
 * Declares the playlist operations that a browser view model delegates, all of them suspending. A
 * playlist can be created or extended from a track, a track list, another playlist, an artist or
 * an album. It can also have entries removed, be renamed, deleted or subscribed to, and have its
 * tracks read back.
 */
package com.ralbenor.browser.viewmodel.delegates

import com.prirador.domain.entities.ids.AlbumId
import com.prirador.domain.entities.ids.ArtistId
import com.prirador.domain.entities.ids.PlaylistId
import com.prirador.domain.entities.ids.TrackId
import com.prirador.domain.entities.media.PlaylistTrack
import com.ralbenor.audiometadata.core.sources.FetchResult

interface PlaylistsDelegate {
    suspend fun createPlaylist(name: String, trackId: TrackId)
    suspend fun createPlaylist(name: String, trackIds: List<TrackId>)
    suspend fun createPlaylist(name: String, playlistId: PlaylistId)
    suspend fun createPlaylist(name: String, artistId: ArtistId)
    suspend fun createPlaylist(name: String, albumId: AlbumId)
    suspend fun addToPlaylist(playlistId: PlaylistId, trackId: TrackId)
    suspend fun addToPlaylist(playlistId: PlaylistId, trackIds: List<TrackId>)
    suspend fun addToPlaylist(playlistId: PlaylistId, playlistToAdd: PlaylistId)
    suspend fun addToPlaylist(playlistId: PlaylistId, artistId: ArtistId)
    suspend fun addToPlaylist(playlistId: PlaylistId, albumId: AlbumId)
    /**
     * Entries are removed by position rather than by TrackId, so one occurrence of a track that
     * appears more than once can be targeted.
     */
    suspend fun removeFromPlaylist(playlistId: PlaylistId, position: Int)
    suspend fun rename(playlistId: PlaylistId, newName: String)
    suspend fun delete(playlistId: PlaylistId)
    suspend fun toggleSubscription(playlistId: PlaylistId)
    suspend fun setSubscription(playlistId: PlaylistId)
    suspend fun clearSubscription(playlistId: PlaylistId)
    /**
     * The list inside the FetchResult is both nullable and mutable, so callers must handle a null
     * list.
     */
    suspend fun getTracks(playlistId: PlaylistId): FetchResult<MutableList<PlaylistTrack>?>
}
