package com.prirador.domain.usecases

import com.prirador.domain.entities.ids.AlbumId
import com.prirador.domain.entities.ids.ArtistId
import com.prirador.domain.entities.ids.PlaylistId
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.ids.TrackId
import com.prirador.domain.entities.media.PlaylistSummary
import com.prirador.domain.entities.media.PlaylistTrack
import com.ralbenor.types.Acknowledgement
import com.ralbenor.types.Request
import kotlinx.coroutines.flow.Flow

/**
 * [PlaylistUseCases] interface.
 * This interface contains the use cases for the playlist feature. This includes creating, deleting, adding to, renaming, getting and accessing the tracks of the playlists supported by the product.
 * Playlist tracks must be homogenous so attempting to add an incompatible track type will result in an [Failure.NON_HOMOGENOUS_TRACK_LIST] failure being returned.
 */
interface PlaylistUseCases {

    /**
     * Inside this interface the bare name Failure means this nested enum. PresetsUseCases and
     * ProductSetupUseCases each declare their own Failure, so a file that uses more than one must
     * qualify them. Every Request and Acknowledgement returned here carries this type. The play
     * methods in PlayerUseCases report PlaybackFailure instead, so playing a playlist never yields
     * these entries. observePlaylist, observeTracks, isDeleted and observeSubscription return
     * plain Flows, so they have no Failure path through this enum.
     */
    enum class Failure {
        /**
         * Spelled UNKNOWN_ERROR, as in PresetsUseCases, but ProductSetupUseCases spells its entry
         * UNKNOWN_FAILURE, so mapping one enum onto another by entry name will not match here.
         * Renaming any entry changes its `name` and what `valueOf` accepts. Adding an entry breaks
         * every exhaustive `when` over this enum until the new case is handled.
         */
        UNKNOWN_ERROR,
        /**
         * The interface docs say a playlist's tracks must be homogenous. Adding a track of an
         * incompatible type returns this entry, not an exception, so callers must check the
         * returned Acknowledgement to notice the rejection.
         */
        NON_HOMOGENOUS_TRACK_LIST,
        /**
         * This is a separate entry from NON_HOMOGENOUS_TRACK_LIST. A `when` that handles only the
         * homogeneity case still needs its own branch or an `else` for this one.
         */
        INVALID_TRACK_FOR_PLAYLIST_SOURCE
    }

    /**
     * Observing a playlist for updates from the product.
     * @param playlistId [PlaylistId] the playlist to observe.
     * @return [Flow] of playlist data.
     */
    suspend fun observePlaylist(playlistId: PlaylistId): Flow<PlaylistSummary>

    /**
     * Get playlist information from the product.
     * @param playlistId [PlaylistId] the playlist to get.
     * @return [Request] of playlist data.
     */
    suspend fun get(playlistId: PlaylistId): Request<PlaylistSummary, Failure>

    /**
     * Create a new playlist on the product.
     * @param productId [ProductId] the product to create the playlist on.
     * @param name [String] the name of the playlist.
     * @param artistId [ArtistId] the artist to create the playlist with.
     * @return [Acknowledgement] of success or [Failure].
     */
    suspend fun createPlaylist(productId: ProductId, name: String, artistId: ArtistId): Acknowledgement<Failure>

    /**
     * Create a new playlist on the product.
     * @param productId [ProductId] the product to create the playlist on.
     * @param name [String] the name of the playlist.
     * @param albumId [AlbumId] the album to create the playlist with.
     * @return [Acknowledgement] of success or [Failure].
     */
    suspend fun createPlaylist(productId: ProductId, name: String, albumId: AlbumId): Acknowledgement<Failure>

    /**
     * Create a new playlist on the product.
     * @param productId [ProductId] the product to create the playlist on.
     * @param name [String] the name of the playlist.
     * @param playlistId [PlaylistId] the playlist to create the playlist with.
     * @return [Acknowledgement] of success or [Failure].
     */
    suspend fun createPlaylist(productId: ProductId, name: String, playlistId: PlaylistId): Acknowledgement<Failure>

    /**
     * Create a new playlist on the product.
     * @param productId [ProductId] the product to create the playlist on.
     * @param name [String] the name of the playlist.
     * @param trackId [TrackId] the track to create the playlist with.
     * @return [Acknowledgement] of success or [Failure].
     */
    suspend fun createPlaylist(productId: ProductId, name: String, trackId: TrackId): Acknowledgement<Failure>

    /**
     * Create a new playlist on the product.
     * @param productId [ProductId] the product to create the playlist on.
     * @param name [String] the name of the playlist.
     * @param trackIds [List] of [TrackId]s the tracks to create the playlist with.
     * @return [Acknowledgement] of success or [Failure].
     */
    suspend fun createPlaylist(productId: ProductId, name: String, trackIds: List<TrackId>): Acknowledgement<Failure>

    /**
     * Delete a playlist from the product.
     * @param playlistId [PlaylistId] the playlist to delete.
     * @return [Acknowledgement] of success or [Failure].
     */
    suspend fun delete(playlistId: PlaylistId): Acknowledgement<Failure>

    /**
     * Move a track in a playlist for a product.
     * @param playlistId [PlaylistId] the playlist to update.
     * @param from [Int] the position of the track to move.
     * @param to [Int] the position to move the track to.
     * @return [Acknowledgement] of success or [Failure].
     */
    suspend fun moveTrack(playlistId: PlaylistId, from: Int, to: Int): Acknowledgement<Failure>

    /**
     * Add a track to a playlist for a product at the end of the playlist.
     * @param playlistId [PlaylistId] the playlist to add to.
     * @param trackId [TrackId] the track to add.
     * @return [Acknowledgement] of success or [Failure].
     */
    suspend fun addToPlaylist(playlistId: PlaylistId, trackId: TrackId): Acknowledgement<Failure>

    /**
     * Add a list of tracks to a playlist for a product at the end of the playlist.
     * @param playlistId [PlaylistId] the playlist to add to.
     * @param trackIds [List] of [TrackId]s the tracks to add.
     * @return [Acknowledgement] of success or [Failure].
     */
    suspend fun addToPlaylist(playlistId: PlaylistId, trackIds: List<TrackId>): Acknowledgement<Failure>

    /**
     * Add an album to a playlist for a product at the end of the playlist.
     * @param playlistId [PlaylistId] the playlist to add to.
     * @param albumId [AlbumId] the album tracks to add.
     * @return [Acknowledgement] of success or [Failure].
     */
    suspend fun addToPlaylist(playlistId: PlaylistId, albumId: AlbumId): Acknowledgement<Failure>

    /**
     * Add an artist to a playlist for a product at the end of the playlist.
     * @param playlistId [PlaylistId] the playlist to add to.
     * @param artistId [ArtistId] the artist to add.
     * @return [Acknowledgement] of success or [Failure].
     */
    suspend fun addToPlaylist(playlistId: PlaylistId, artistId: ArtistId): Acknowledgement<Failure>

    /**
     * Add a playlist to a playlist for a product at the end of the playlist.
     * @param playlistId [PlaylistId] the playlist to add to.
     * @param playlistToAdd [PlaylistId] the playlist to add.
     * @return [Acknowledgement] of success or [Failure].
     */
    suspend fun addToPlaylist(playlistId: PlaylistId, playlistToAdd: PlaylistId): Acknowledgement<Failure>

    /**
     * Remove a track from a playlist for a product.
     * @param playlistId [PlaylistId] the playlist to update.
     * @param position [Int] the position of the track to remove.
     * @return [Acknowledgement] of success or [Failure].
     */
    suspend fun removeFromPlaylist(playlistId: PlaylistId, position: Int): Acknowledgement<Failure>

    /**
     * Rename a playlist for a product.
     * @param playlistId [PlaylistId] the playlist to update.
     * @param newName [String] the new name for the playlist.
     * @return [Acknowledgement] of success or [Failure].
     */
    suspend fun rename(playlistId: PlaylistId, newName: String): Acknowledgement<Failure>

    /**
     * Observing the tracks within a playlist for updates from the product.
     * @param playlistId [PlaylistId] the playlist to observe.
     * @return [Flow] of playlist data.
     */
    suspend fun observeTracks(playlistId: PlaylistId): Flow<List<PlaylistTrack>>

    /**
     * Get the tracks within a playlist for a product.
     * @param playlistId [PlaylistId] the playlist to get.
     * @return [Request] of playlist data.
     */
    suspend fun getTracks(playlistId: PlaylistId): Request<List<PlaylistTrack>, Failure>

    /**
     * Get if the playlist is deleted or still available for the product.
     * @param playlistId [PlaylistId] the playlist to observe.
     * @return [Flow] indication deleted state of playlist.
     */
    suspend fun isDeleted(playlistId: PlaylistId): Flow<Boolean>

    /**
     * Set the subscription for the product.
     * @param playlistId [PlaylistId] the playlist to update.
     * @return [Acknowledgement] of success or [Failure].
     */
    suspend fun setSubscription(playlistId: PlaylistId): Acknowledgement<Failure>

    /**
     * Clear the subscription for the product.
     * @param playlistId [PlaylistId] the playlist to update.
     * @return [Acknowledgement] of success or [Failure].
     */
    suspend fun clearSubscription(playlistId: PlaylistId): Acknowledgement<Failure>

    /**
     * Toggle the subscription for the product.
     * @param playlistId [PlaylistId] the playlist to update.
     * @return [Acknowledgement] of success or [Failure].
     */
    suspend fun toggleSubscription(playlistId: PlaylistId): Acknowledgement<Failure>

    /**
     * Observe subscription state for the product.
     * @param playlistId [PlaylistId] the playlist to observe.
     * @return [Flow] of subscription state.
     */
    suspend fun observeSubscription(playlistId: PlaylistId): Flow<Boolean>
}
