/*
 * Defines playlists stored on the device: the list as a flow, observation of one playlist or its
 * tracks, one-shot track reads, and edits to create, rename, delete, add, move and remove tracks,
 * each returning an Acknowledgement or Request typed by a one-value Failure enum.
 */
package com.ralbenor.naimproduct.model

import com.prirador.domain.entities.ids.PlaylistId
import com.prirador.domain.entities.ids.TrackId
import com.prirador.domain.entities.ids.UnavailablePlaylistTrackId
import com.prirador.domain.entities.media.PlaylistTrack
import com.prirador.domain.entities.media.UnavailablePlaylistTrack
import com.ralbenor.types.Acknowledgement
import com.ralbenor.types.Request

import kotlinx.coroutines.flow.Flow

interface DevicePlaylists {

    enum class Failure { UNKNOWN }

    val playlists: Flow<List<DevicePlaylist>>

    suspend fun forceRefresh(): Acknowledgement<Failure>

    suspend fun get(unavailablePlaylistTrackId: UnavailablePlaylistTrackId): Request<UnavailablePlaylistTrack, Failure>
    suspend fun getTracks(id: PlaylistId): Request<List<PlaylistTrack>, Failure>

    /**
     * Both observe functions suspend and then return a Flow, so a coroutine is needed just to get
     * the flow, and the playlist flow may emit null.
     */
    suspend fun observePlaylist(id: PlaylistId): Flow<DevicePlaylist?>
    suspend fun observeTracks(id: PlaylistId): Flow<List<PlaylistTrack>>

    suspend fun delete(id: PlaylistId): Acknowledgement<Failure>
    suspend fun createPlaylist(
        name: String,
        trackIds: List<TrackId>
    ): Acknowledgement<Failure>
    suspend fun addTracks(
        playlistId: PlaylistId,
        trackIds: List<TrackId>
    ): Acknowledgement<Failure>
    suspend fun moveTrack(playlistId: PlaylistId, from: Int, to: Int): Acknowledgement<Failure>
    suspend fun removeTrack(playlistId: PlaylistId, position: Int): Acknowledgement<Failure>
    suspend fun rename(playlistId: PlaylistId, newName: String): Acknowledgement<Failure>

}
