package com.ralbenor.audiometadata.core.sources.upnp

import com.prirador.domain.entities.ids.PlaylistId
import com.prirador.domain.entities.ids.TrackId
import com.prirador.domain.entities.media.PlaylistSummary
import com.prirador.domain.entities.media.PlaylistTrack
import com.ralbenor.types.Acknowledgement
import com.ralbenor.types.Request
import kotlinx.coroutines.flow.Flow

/**
 * The UPnP playlists kept on the phone: the list, its tracks and the edits; update emits the list
 * each time it changes.
 */
interface UpnpPlaylistMediator {
    enum class Failure { GENERIC }

    val update: Flow<List<PlaylistSummary>>
    suspend fun get(playlistId: PlaylistId): Request<PlaylistSummary, Failure>
    suspend fun getPlaylists(): List<PlaylistSummary>
    suspend fun getTracks(playlistId: PlaylistId): Request<List<PlaylistTrack>, Failure>
    suspend fun createPlaylist(name: String, trackIds: List<TrackId>): Acknowledgement<Failure>
    suspend fun addTracks(playlistId: PlaylistId, trackIds: List<TrackId>): Request<List<PlaylistTrack>, Failure>
    suspend fun removeTrack(playlistId: PlaylistId, position: Int): Request<List<PlaylistTrack>, Failure>
    suspend fun delete(playlistId: PlaylistId): Acknowledgement<Failure>
    suspend fun rename(playlistId: PlaylistId, newName: String): Request<PlaylistSummary, Failure>
    suspend fun moveTrack(playlistId: PlaylistId, from: Int, to: Int): Request<List<PlaylistTrack>, Failure>
    fun migrationRequired(): Boolean
    suspend fun migrate()
}
