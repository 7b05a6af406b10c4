/*
 * Implements the favourites API by translating each call into one TidalService request and
 * wrapping the response with packageResults. The user id, session id and (for reads and adds)
 * country code are taken from the LoginDetails passed to every method, so no login state is kept
 * between calls. The four list methods turn the optional sort order and direction into request
 * values and page by the caller's offset. They hand a ResultMapper function to packageResults to
 * build a PagedResult of domain models; the add and remove overloads return only an
 * Acknowledgement.
 */
package com.ralbenor.tidalsdk.core

import com.common.ralbenor.network.PagedResult
import com.ralbenor.tidalsdk.Acknowledgement
import com.ralbenor.tidalsdk.ApiResult
import com.ralbenor.tidalsdk.TidalSdkFavourites
import com.ralbenor.tidalsdk.models.AlbumId
import com.ralbenor.tidalsdk.models.AlbumSummary
import com.ralbenor.tidalsdk.models.ArtistId
import com.ralbenor.tidalsdk.models.ArtistSummary
import com.ralbenor.tidalsdk.models.FavouriteAlbumSortOrder
import com.ralbenor.tidalsdk.models.FavouriteArtistSortOrder
import com.ralbenor.tidalsdk.models.FavouritePlaylistSortOrder
import com.ralbenor.tidalsdk.models.FavouriteTrackSortOrder
import com.ralbenor.tidalsdk.models.LoginDetails
import com.ralbenor.tidalsdk.models.PlaylistId
import com.ralbenor.tidalsdk.models.PlaylistSummary
import com.ralbenor.tidalsdk.models.SortDirection
import com.ralbenor.tidalsdk.models.Track
import com.ralbenor.tidalsdk.models.TrackId
import com.ralbenor.tidalsdk.network.TidalService
import com.ralbenor.tidalsdk.utilities.ResultMapper

/**
 * Receives the service as a Lazy, so building this object does not require the service to exist
 * yet.
 */
internal class TidalSdkFavouritesImpl(private val lazyService: Lazy<TidalService>) : TidalSdkFavourites {

    /**
     * Reads the Lazy on every use; any deferred construction of the service therefore happens at
     * the first request rather than when this class is created.
     */
    private val service: TidalService get() = lazyService.value

    /**
     * The nullable sort order and direction go through helper converters before reaching the
     * service, so callers may pass null. The offset is forwarded unchanged; the next page uses an
     * offset advanced by the number of items already received.
     */
    override suspend fun getFavouriteAlbums(credentials: LoginDetails, sortOrder: FavouriteAlbumSortOrder?, sortDirection: SortDirection?, offset: Int): ApiResult<PagedResult<AlbumSummary>> =
        packageResults(service.getFavoritesAlbumsAsync(credentials.userId, getFavouriteAlbumSortOrder(sortOrder), getSortDirection(sortDirection), credentials.countryCode, offset, credentials.sessionId), ResultMapper::mapAlbumSummaries)

    override suspend fun getFavouriteArtists(credentials: LoginDetails, sortOrder: FavouriteArtistSortOrder?, sortDirection: SortDirection?, offset: Int): ApiResult<PagedResult<ArtistSummary>> =
        packageResults(service.getFavoritesArtistsAsync(credentials.userId, getFavouriteArtistSortOrder(sortOrder), getSortDirection(sortDirection), credentials.countryCode, offset, credentials.sessionId), ResultMapper::mapArtistSummaries)

    override suspend fun getFavouritePlaylists(credentials: LoginDetails, sortOrder: FavouritePlaylistSortOrder?, sortDirection: SortDirection?, offset: Int): ApiResult<PagedResult<PlaylistSummary>> =
        packageResults(service.getFavouritePlaylistsAsync(credentials.userId, getFavouritePlaylistSortOrder(sortOrder), getSortDirection(sortDirection), credentials.countryCode, offset, credentials.sessionId), ResultMapper::mapPlaylistSummaries)

    /**
     * Tracks use a separate mapFavouriteTracks mapper rather than a summary mapper, and the result
     * is a PagedResult of full Track models.
     */
    override suspend fun getFavouriteTracks(credentials: LoginDetails, sortOrder: FavouriteTrackSortOrder?, sortDirection: SortDirection?, offset: Int): ApiResult<PagedResult<Track>> =
        packageResults(service.getFavouriteTracksAsync(credentials.userId, getFavouriteTrackSortOrder(sortOrder), getSortDirection(sortDirection), credentials.countryCode, offset, credentials.sessionId), ResultMapper::mapFavouriteTracks)

    /**
     * Adds send the country code along with the id, which is converted to its string form with
     * toString().
     */
    override suspend fun addFavourite(credentials: LoginDetails, album: AlbumId): Acknowledgement =
        packageResults(service.addFavouriteAlbumAsync(credentials.userId, album.toString(), credentials.countryCode, credentials.sessionId))

    /**
     * Removals call the service without a country code, unlike the matching add.
     */
    override suspend fun removeFavourite(credentials: LoginDetails, album: AlbumId): Acknowledgement =
        packageResults(service.removeFavouriteAlbumAsync(credentials.userId, album.toString(), credentials.sessionId))

    override suspend fun addFavourite(credentials: LoginDetails, artist: ArtistId): Acknowledgement =
        packageResults(service.addFavouriteArtistAsync(credentials.userId, artist.toString(), credentials.countryCode, credentials.sessionId))

    override suspend fun removeFavourite(credentials: LoginDetails, artist: ArtistId): Acknowledgement =
        packageResults(service.removeFavouriteArtistAsync(credentials.userId, artist.toString(), credentials.sessionId))

    override suspend fun addFavourite(credentials: LoginDetails, playlist: PlaylistId): Acknowledgement =
        packageResults(service.addFavouritePlaylistAsync(credentials.userId, playlist.toString(), credentials.countryCode, credentials.sessionId))

    override suspend fun removeFavourite(credentials: LoginDetails, playlist: PlaylistId): Acknowledgement =
        packageResults(service.removeFavouritePlaylistAsync(credentials.userId, playlist.toString(), credentials.sessionId))

    override suspend fun addFavourite(credentials: LoginDetails, track: TrackId): Acknowledgement =
        packageResults(service.addFavouriteTrackAsync(credentials.userId, track.toString(), credentials.countryCode, credentials.sessionId))

    /**
     * Track removal follows the same pattern as the other removals: string id, user id and session
     * id only.
     */
    override suspend fun removeFavourite(credentials: LoginDetails, track: TrackId): Acknowledgement =
        packageResults(service.removeFavouriteTrackAsync(credentials.userId, track.toString(), credentials.sessionId))

}
