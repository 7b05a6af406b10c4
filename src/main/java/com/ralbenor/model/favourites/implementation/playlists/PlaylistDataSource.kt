/*
 * Declares the operations that back playlists for a product: loading, observing, and editing
 * playlists and their tracks. Most are suspend calls. Flow-returning members keep emitting values
 * over time, while plain suspend reads return a single result. Lookups by PlaylistId wrap the
 * result in Request, lookups by FavouriteId return a nullable value, and every mutation returns
 * Acknowledgement. Both Request and Acknowledgement carry the shared Failure type.
 */
package com.ralbenor.model.favourites.implementation.playlists

import com.prirador.domain.entities.ids.AudioId
import com.prirador.domain.entities.ids.FavouriteId
import com.prirador.domain.entities.ids.PlaylistId
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.ids.TrackId
import com.prirador.domain.entities.media.Favourite
import com.prirador.domain.entities.media.PlaylistSummary
import com.prirador.domain.entities.media.PlaylistTrack
import com.ralbenor.types.Acknowledgement
import com.ralbenor.types.Request
import kotlinx.coroutines.flow.Flow

interface PlaylistDataSource {
    /**
     * Failure has a single value, so callers receive no detail about why an operation failed.
     */
    enum class Failure {
        GENERIC
    }

    suspend fun refresh(productId: ProductId)
    /**
     * Unlike getPlaylists, this takes an AudioId as well, so the playlists returned can depend on
     * the audio item being added.
     */
    suspend fun getEditablePlaylists(productId: ProductId, audioId: AudioId): Collection<PlaylistSummary>
    fun getPlaylists(productId: ProductId): Flow<Collection<PlaylistSummary>>
    fun getPlaylistsAsFavourites(productId: ProductId): Flow<Collection<Favourite>>
    suspend fun getPlaylist(playlistId: PlaylistId): Request<PlaylistSummary, Failure>
    /**
     * Playlists can be reached through two kinds of id: a PlaylistId here, or a FavouriteId, whose
     * lookups signal absence with null rather than with a Failure.
     */
    suspend fun getPlaylistAsFavourite(favouriteId: FavouriteId): Favourite?
    suspend fun getPlaylist(favouriteId: FavouriteId): PlaylistSummary?
    suspend fun isDeleted(playlistId: PlaylistId): Flow<Boolean>
    suspend fun observe(playlistId: PlaylistId): Flow<PlaylistSummary>

    /**
     * getTracks answers once, wrapped in Request, while observeTracks returns a Flow of lists.
     */
    suspend fun getTracks(playlistId: PlaylistId): Request<List<PlaylistTrack>, Failure>
    suspend fun observeTracks(playlistId: PlaylistId): Flow<List<PlaylistTrack>>

    suspend fun createPlaylist(
        productId: ProductId,
        name: String,
        trackIds: List<TrackId>
    ): Acknowledgement<Failure>

    suspend fun addTracks(playlistId: PlaylistId, trackIds: List<TrackId>): Acknowledgement<Failure>

    suspend fun rename(playlistId: PlaylistId, newName: String): Acknowledgement<Failure>
    /**
     * Tracks are addressed by integer positions in the playlist, not by TrackId, both here and in
     * removeTrack.
     */
    suspend fun moveTrack(
        playlistId: PlaylistId,
        from: Int,
        to: Int
    ): Acknowledgement<Failure>

    suspend fun removeTrack(playlistId: PlaylistId, position: Int): Acknowledgement<Failure>
    suspend fun delete(playlistId: PlaylistId): Acknowledgement<Failure>
}
