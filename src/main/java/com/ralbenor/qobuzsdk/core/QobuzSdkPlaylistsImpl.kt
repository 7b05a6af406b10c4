/*
 * Carries out playlist operations against the remote service by turning each call's arguments into
 * a request on QobuzService and awaiting it. Calls that return data go through
 * ResultImpl.fromDeferredResponse. Inside a with block they either map the successful body to
 * domain objects through ResultMapper, or return a null value that carries the same failure
 * acknowledgement. Calls that only change state hand the request to
 * AcknowledgementImpl.fromDeferredResponse and return just the acknowledgement. Lists of ids are
 * sent as one comma-separated string, and every request carries the caller's access token.
 */
package com.ralbenor.qobuzsdk.core

import com.common.ralbenor.network.PagedResult
import com.ralbenor.qobuzsdk.Acknowledgement
import com.ralbenor.qobuzsdk.ApiResult
import com.ralbenor.qobuzsdk.FeaturedPlaylistType
import com.ralbenor.qobuzsdk.QobuzSdkPlaylists
import com.ralbenor.qobuzsdk.domain.GenreId
import com.ralbenor.qobuzsdk.domain.Playlist
import com.ralbenor.qobuzsdk.domain.PlaylistId
import com.ralbenor.qobuzsdk.domain.PlaylistSummary
import com.ralbenor.qobuzsdk.domain.PlaylistTags
import com.ralbenor.qobuzsdk.domain.PlaylistTrackId
import com.ralbenor.qobuzsdk.domain.TrackId
import com.ralbenor.qobuzsdk.model.PlaylistIdEntity
import com.ralbenor.qobuzsdk.network.QobuzService
import com.ralbenor.qobuzsdk.utilities.ResultMapper
import com.ralbenor.qobuzsdk.utilities.Utilities

internal class QobuzSdkPlaylistsImpl(lazyService: Lazy<QobuzService>, private val appSecret: String) : QobuzSdkPlaylists {

    /**
     * The service is resolved from lazyService on first access, which happens on the first method
     * call, not at construction.
     */
    val service by lazyService

    override suspend fun createPlaylist(
        token: String,
        name: String,
        tracks: List<TrackId>
    ): ApiResult<PlaylistId> {
        // The with block runs on the returned ApiResult, so isSuccessful, success and acknowledge
        // below refer to it. The new playlist is always created private, non-collaborative and
        // without a description.
        return with(ResultImpl.fromDeferredResponse(
            service.createPlaylistAsync(
                appId = null,
                description = null,
                isCollaborative = false,
                isPublic= false,
                name = name,
                trackIds = Utilities.listToCommaSeperated(tracks),
                accessToken = token
            ))) {
            if (this.isSuccessful) {
                // Only the id of the created playlist is kept; it is converted to a string and
                // wrapped in a PlaylistIdEntity.
                ResultImpl( PlaylistIdEntity(success!!.id.toString()), acknowledge)
            }else{
                // The failure branch keeps the acknowledgement, so the caller still sees why the
                // call failed even though there is no value.
                ResultImpl( null, acknowledge)
            }
        }
    }

    override suspend fun getPlaylist(
        token: String,
        id: PlaylistId,
        trackOffset: Int,
        limit: Int?
    ): ApiResult<Playlist> {
        // Asking for the tracks extra embeds the track list in the response. trackOffset and limit
        // page through those tracks, and a null limit is passed through as null.
        return with(ResultImpl.fromDeferredResponse(
            service.getPlaylistAsync(
                extra = "tracks",
                limit = limit,
                offset = trackOffset,
                playlistId = id.toString(),
                accessToken = token
            ))) {
            if (this.isSuccessful) {
                val playlist = success!!
                // Each track is paired with its own album so the mapper can build entries with
                // album data. If the response has no tracks, null is passed for both the pairs and
                // the page.
                ResultImpl(
                    ResultMapper.refinePlaylist(
                        playlist,
                        playlist.tracks?.items?.map { it to it.album },
                        playlist.tracks
                    ),
                    acknowledge
                )
            } else {
                ResultImpl( null, acknowledge)
            }
        }
    }

    override suspend fun getFeaturedPlaylistTags(token: String): ApiResult<List<PlaylistTags>> {
        return with(ResultImpl.fromDeferredResponse(
            service.getPlaylistTags(
                accessToken = token
            ))) {
            if (this.isSuccessful) {
                ResultImpl(
                    ResultMapper.refinePlaylistTags(success!!.tags),
                    acknowledge
                )
            } else {
                ResultImpl( null, acknowledge)
            }
        }
    }

    override suspend fun getFeaturedPlaylists(
        token: String,
        featuredPlaylistType: FeaturedPlaylistType,
        tag: String?
    ): ApiResult<PagedResult<PlaylistSummary>> {
        // Shortcut for the first page with no genre filter: it passes offset 0 and an empty genre
        // list.
        return this.getFeaturedPlaylists(
            token= token,
            featuredPlaylistType = featuredPlaylistType,
            offset = 0,
            genres = emptyList(),
            tag = tag
        )
    }

    override suspend fun getFeaturedPlaylists(
        token: String,
        featuredPlaylistType: FeaturedPlaylistType,
        offset : Int,
        genres : List<GenreId>,
        tag: String?
    ): ApiResult<PagedResult<PlaylistSummary>> {
        // An empty genre list is sent as null rather than as an empty string. Otherwise the ids
        // are joined with commas through their toString, so two genres become "a,b". The featured
        // type is also sent as its toString.
        return with(ResultImpl.fromDeferredResponse(
            service.getFeaturedPlaylistsAsync(
                appId = null,
                genreIds = if (genres.isEmpty()) null else genres.joinToString(","),
                offset = offset,
                tag = tag,
                type = featuredPlaylistType.toString(),
                accessToken = token
            ))) {
            if (this.isSuccessful) {
                // The items and their enclosing page are passed together so the mapper can build
                // the paged result. Both are null when the body has no playlists.
                val playlists = success!!.playlists
                ResultImpl(
                    ResultMapper.refinePlaylists(
                        playlists?.items,
                        playlists
                    ),
                    acknowledge
                )
            } else {
                ResultImpl( null, acknowledge)
            }
        }
    }

    override suspend fun delete(token: String, playlistId: PlaylistId): Acknowledgement {
        // Returns only the acknowledgement; this method never reads a response body.
        return AcknowledgementImpl.fromDeferredResponse(
            service.deletePlaylistAsync(
            playlistId = playlistId.toString(),
            accessToken = token
        ))
    }

    override suspend fun addTracks(
        token: String,
        playlistId: PlaylistId,
        tracks: List<TrackId>
    ): Acknowledgement {
        // Takes TrackId values, while removeTracks and moveTracks take PlaylistTrackId values, a
        // separate type.
        return AcknowledgementImpl.fromDeferredResponse(
            service.addTracksAsync(
            playlistId = playlistId.toString(),
            trackIds = Utilities.listToCommaSeperated(tracks),
            accessToken = token
        ))
    }

    override suspend fun removeTracks(
        token: String,
        playlistId: PlaylistId,
        tracks: List<PlaylistTrackId>
    ): Acknowledgement {
        return AcknowledgementImpl.fromDeferredResponse(
            service.deleteTracksAsync(
            playlistId = playlistId.toString(),
            playlistTrackIds = Utilities.listToCommaSeperated(tracks),
            accessToken = token
        ))
    }

    override suspend fun moveTracks(
        token: String,
        playlistId: PlaylistId,
        tracks: List<PlaylistTrackId>,
        index: Int
    ): Acknowledgement {
        // The index is shifted by one before it is sent as insertBefore, so index 0 is sent as 1
        // and index 3 as 4.
        return AcknowledgementImpl.fromDeferredResponse(
            service.moveTracksAsync(
            playlistId = playlistId.toString(),
            playlistTrackIds = Utilities.listToCommaSeperated(tracks),
            insertBefore = index+1,
            accessToken = token
        ))
    }

    override suspend fun subscribeToPlaylist(
        token: String,
        playlistId: PlaylistId
    ): Acknowledgement {
        return AcknowledgementImpl.fromDeferredResponse(
            service.subscribeToPlaylistAsync(
            playlistId = playlistId.toString(),
            accessToken = token
        ))
    }

    override suspend fun unsubscribeToPlaylist(
        token: String,
        playlistId: PlaylistId
    ): Acknowledgement {
        return AcknowledgementImpl.fromDeferredResponse(
            service.unsubscribeToPlaylistAsync(
            playlistId = playlistId.toString(),
            accessToken = token
        ))
    }

    override suspend fun renamePlaylist(
        token: String,
        playlistId: PlaylistId,
        newName: String
    ): Acknowledgement {
        // Renaming shares updatePlaylistAsync with updatePlaylist. This call passes only the new
        // name and no track ids.
        return AcknowledgementImpl.fromDeferredResponse(service.updatePlaylistAsync(
            name = newName,
            playlistId = playlistId.toString(),
            accessToken = token
        ))
    }

    override suspend fun updatePlaylist(
        token: String,
        playlistId: PlaylistId,
        tracks: List<TrackId>
    ): Acknowledgement {
        return AcknowledgementImpl.fromDeferredResponse(
            service.updatePlaylistAsync(
            playlistId = playlistId.toString(),
            trackIds = Utilities.listToCommaSeperated(tracks),
            accessToken = token
        )
        )
    }

}
