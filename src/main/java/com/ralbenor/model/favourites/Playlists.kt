/*
 * Declares playlist management keyed by PlaylistId. It covers status queries, one-shot reads
 * paired with observable streams, edits reported as Acknowledgements over a one-value Failure, and
 * creation on a product for a given SourceType.
 */
package com.ralbenor.model.favourites

import com.prirador.domain.entities.ids.AudioId
import com.prirador.domain.entities.ids.PlaylistId
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.ids.TrackId
import com.prirador.domain.entities.media.PlaylistSummary
import com.prirador.domain.entities.media.PlaylistTrack
import com.prirador.domain.entities.media.SourceType
import com.ralbenor.types.Acknowledgement
import com.ralbenor.types.Request
import kotlinx.coroutines.flow.Flow

interface Playlists {
    enum class Failure { GENERIC }


    /**
     * The check is synchronous while migrate suspends, so callers can test the condition before
     * starting a migration.
     */
    fun migrationRequired(): Boolean
    suspend fun migrate()

    suspend fun isDeleted(playlistId: PlaylistId): Flow<Boolean>
    /**
     * Unlike isSubscribed, this answer is wrapped in a Request, so it can carry a Failure instead
     * of a value.
     */
    suspend fun canSubscribed(playlistId: PlaylistId): Request<Boolean, Failure>
    suspend fun isSubscribed(playlistId: PlaylistId): Boolean
    suspend fun observeSubscription(playlistId: PlaylistId): Flow<Boolean>
    suspend fun isOwner(playlistId: PlaylistId): Boolean
    /**
     * Each get call returns one Request result, while its observe twin streams updates as a Flow.
     */
    suspend fun getPlaylist(playlistId: PlaylistId): Request<PlaylistSummary, Failure>
    suspend fun observePlaylist(playlistId: PlaylistId): Flow<PlaylistSummary>
    suspend fun getTracks(playlistId: PlaylistId): Request<List<PlaylistTrack>, Failure>
    suspend fun observeTracks(playlistId: PlaylistId): Flow<List<PlaylistTrack>>
    suspend fun getEditablePlaylists(productId: ProductId, audioId: AudioId): Collection<PlaylistSummary>
    suspend fun delete(playlistId: PlaylistId): Acknowledgement<Failure>
    suspend fun rename(playlistId: PlaylistId, newName: String): Acknowledgement<Failure>
    suspend fun toggleSubscription(playlistId: PlaylistId): Acknowledgement<Failure>
    suspend fun addTracks(playlistId: PlaylistId, trackIds: List<TrackId>): Acknowledgement<Failure>
    /**
     * Tracks are addressed by Int position here and in moveTrack, not by TrackId.
     */
    suspend fun removeTrack(playlistId: PlaylistId, position: Int): Acknowledgement<Failure>
    suspend fun moveTrack(playlistId: PlaylistId, from: Int, to: Int): Acknowledgement<Failure>

    suspend fun createPlaylist(productId: ProductId, sourceType: SourceType, name: String, trackIds: List<TrackId>): Acknowledgement<Failure>
}
