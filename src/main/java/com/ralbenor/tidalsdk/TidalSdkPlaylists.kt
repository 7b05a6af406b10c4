package com.ralbenor.tidalsdk

import com.common.ralbenor.network.PagedResult
import com.ralbenor.tidalsdk.models.LoginDetails
import com.ralbenor.tidalsdk.models.PlaylistId
import com.ralbenor.tidalsdk.models.PlaylistSummary
import com.ralbenor.tidalsdk.models.PlaylistTrackSortOrder
import com.ralbenor.tidalsdk.models.SortDirection
import com.ralbenor.tidalsdk.models.Track
import com.ralbenor.tidalsdk.models.TrackId
import java.io.IOException

/**
 * Read calls return an ApiResult carrying the data. Changing calls return only an Acknowledgement,
 * so callers fetch again with getPlaylist or getTracks to see the new state. Every call takes the
 * user's LoginDetails. Only addTracks, removeTrack and moveTrack declare IOException, so Java
 * callers must catch it for those three alone. In addTracks, the default toIndex of 0 appends to
 * the end rather than inserting at the front.
 */
interface TidalSdkPlaylists {

    /**
     * Load information about a playlist.
     */
    suspend fun getPlaylist(
        credentials: LoginDetails,
        playlistId: PlaylistId
    ): ApiResult<PlaylistSummary>

    /**
     * Create a new playlist for a user.
     */
    suspend fun createPlaylist(
        credentials: LoginDetails,
        title: String,
        description: String? = null
    ): ApiResult<PlaylistSummary>

    /**
     * Update the [PlaylistSummary.title] or/and [PlaylistSummary.description] of an existing playlist.
     *
     * If both are non-null they are both updated.
     *
     * The updated playlist can be retrieved with [getPlaylist]
     */
    suspend fun updatePlaylist(
        credentials: LoginDetails,
        playlistId: PlaylistId,
        title: String? = null,
        description : String? = null
    ): Acknowledgement

    /**
     * Delete an existing playlist.
     */
    suspend fun deletePlaylist(credentials: LoginDetails, playlistId: PlaylistId): Acknowledgement

    /**
     * Add tracks to the end of the playlist, or insert them at the specified index
     * of the existing playlist.
     *
     * @param [playlistId] - the playlist.
     * @param [tracks] - a list of [TrackId] that will be added
     * @param [toIndex] - the index in the add tracks to. If its 0 or more than the number
     * of tracks in the playlist, they will be appended to the end.
     */
    @Throws(IOException::class)
    suspend fun addTracks(
        credentials: LoginDetails,
        playlistId: PlaylistId,
        tracks: List<TrackId>,
        toIndex: Int = 0
    ): Acknowledgement

    /**
     * Remove one or more tracks from a playlist at the specified indexes.
     *
     * @param [playlistId] - the playlist.
     * @param [indexes] - the indexes of the tracks that will be removed.
     */
    @Throws(IOException::class)
    suspend fun removeTrack(
        credentials: LoginDetails,
        playlistId: PlaylistId,
        indexes: List<Int>
    ): Acknowledgement

    /**
     * Move the item at the fromIndex to toIndex.
     *
     * @param [playlistId] - the playlist.
     * @param [fromIndexes] - a List of track Indexes to be moved
     * @param [toIndex] - the index to insert into.
     */
    @Throws(IOException::class)
    suspend fun moveTrack(
        credentials: LoginDetails,
        playlistId: PlaylistId,
        fromIndexes : List<Int>,
        toIndex: Int
    ): Acknowledgement


    /**
     * Fetch tracks in a playlist.
     *
     * @param [sortOrder] - order the items will be returned. INDEX - default order the user would see in the app.
     * @param [sortDirection] - direction to sort in
     * @param [offset] - Set to mid-value to jump to a different point in results set.
     */
    suspend fun getTracks(
        credentials: LoginDetails,
        playlistId: PlaylistId,
        sortOrder: PlaylistTrackSortOrder = PlaylistTrackSortOrder.INDEX,
        sortDirection: SortDirection = SortDirection.ASCENDING,
        offset: Int = 0
    ): ApiResult<PagedResult<Track>>

}
