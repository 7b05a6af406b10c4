/*
 * Declares playlist operations: fetching one playlist with its tracks, creating, editing,
 * deleting, subscribing and unsubscribing, plus featured playlist listings and their tags.
 * Additions and replacements take TrackId values, while removal and reordering take
 * PlaylistTrackId, a separate type, so a TrackId cannot be passed there.
 */
package com.ralbenor.qobuzsdk

import com.common.ralbenor.network.PagedResult
import com.ralbenor.qobuzsdk.domain.GenreId
import com.ralbenor.qobuzsdk.domain.Playlist
import com.ralbenor.qobuzsdk.domain.PlaylistId
import com.ralbenor.qobuzsdk.domain.PlaylistSummary
import com.ralbenor.qobuzsdk.domain.PlaylistTags
import com.ralbenor.qobuzsdk.domain.PlaylistTrackId
import com.ralbenor.qobuzsdk.domain.TrackId

interface QobuzSdkPlaylists {

    /**
     * trackOffset pages through the tracks, and when limit is null the page size is left to the
     * implementation.
     */
    suspend fun getPlaylist(
        token: String,
        id: PlaylistId,
        trackOffset: Int,
        limit: Int? = null
    ): ApiResult<Playlist>

    /**
     * Only creation returns a payload, the new PlaylistId, and the other edits report just an
     * Acknowledgement.
     */
    suspend fun createPlaylist(
        token: String,
        name: String,
        tracks: List<TrackId>
    ): ApiResult<PlaylistId>

    suspend fun updatePlaylist(
        token: String,
        playlistId: PlaylistId,
        tracks: List<TrackId>
    ) : Acknowledgement

    suspend fun delete(
        token: String,
        playlistId: PlaylistId
    ) : Acknowledgement

    suspend fun addTracks(
        token: String,
        playlistId: PlaylistId,
        tracks: List<TrackId>
    ) : Acknowledgement

    suspend fun subscribeToPlaylist(
        token: String,
        playlistId: PlaylistId
    ) : Acknowledgement

    suspend fun unsubscribeToPlaylist(
        token: String,
        playlistId: PlaylistId
    ) : Acknowledgement

    suspend fun removeTracks(
        token: String,
        playlistId: PlaylistId,
        tracks : List<PlaylistTrackId>
    ) : Acknowledgement

    suspend fun renamePlaylist(
        token: String,
        playlistId: PlaylistId,
        newName: String
    ) : Acknowledgement

    /**
     * The tag parameter is nullable but has no default, so callers must pass it explicitly in both
     * overloads, even when it is null.
     */
    suspend fun getFeaturedPlaylists(
        token: String,
        featuredPlaylistType: FeaturedPlaylistType,
        offset: Int,
        genres: List<GenreId>,
        tag: String?
    ): ApiResult<PagedResult<PlaylistSummary>>

    suspend fun getFeaturedPlaylists(
        token: String,
        featuredPlaylistType: FeaturedPlaylistType,
        tag: String?
    ): ApiResult<PagedResult<PlaylistSummary>>


    /**
     * Returns a plain list, not a paged one.
     */
    suspend fun getFeaturedPlaylistTags(
        token: String
    ): ApiResult<List<PlaylistTags>>

    /**
     * Takes the same PlaylistTrackId list as removeTracks plus a target index, and the index has
     * no default.
     */
    suspend fun moveTracks(
        token: String,
        playlistId: PlaylistId,
        tracks : List<PlaylistTrackId>,
        index: Int
    ) : Acknowledgement
}
