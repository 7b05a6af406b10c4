/*
 * Declares the full client contract, joining the album and playlist operations from the two parent
 * interfaces with favourites, artists, tracks, login, user data, genres and search. Every call
 * suspends, and every call except loginAsync takes a session token first. Reads return an
 * ApiResult, while writes such as setFavourite return only an Acknowledgement. Paged lists return
 * a PagedResult and usually take an offset, and some of them also have an overload with no offset.
 */
package com.ralbenor.qobuzsdk

import com.common.ralbenor.network.PagedResult
import com.ralbenor.qobuzsdk.domain.AlbumId
import com.ralbenor.qobuzsdk.domain.AlbumSummary
import com.ralbenor.qobuzsdk.domain.Artist
import com.ralbenor.qobuzsdk.domain.ArtistBiography
import com.ralbenor.qobuzsdk.domain.ArtistId
import com.ralbenor.qobuzsdk.domain.FavouriteAlbum
import com.ralbenor.qobuzsdk.domain.FavouriteArtist
import com.ralbenor.qobuzsdk.domain.FavouriteTrack
import com.ralbenor.qobuzsdk.domain.Genre
import com.ralbenor.qobuzsdk.domain.LastUpdate
import com.ralbenor.qobuzsdk.domain.Login
import com.ralbenor.qobuzsdk.domain.PlaylistSummary
import com.ralbenor.qobuzsdk.domain.TrackId
import com.ralbenor.qobuzsdk.domain.TrackSummary
import com.ralbenor.qobuzsdk.domain.UserMetadata

interface QobuzSdk : QobuzSdkAlbums, QobuzSdkPlaylists{
    /**
     * The id type selects the overload, so TrackId, AlbumId and ArtistId must stay distinct types
     * for these calls to resolve.
     */
    suspend fun isFavourite(token: String, trackId: TrackId): ApiResult<Boolean>

    suspend fun isFavourite(token: String, albumId: AlbumId): ApiResult<Boolean>

    suspend fun isFavourite(token: String, artistId: ArtistId): ApiResult<Boolean>

    /**
     * The caller passes the target state explicitly, and the reply carries no payload, only
     * success or failure.
     */
    suspend fun setFavourite(token: String, trackId: TrackId, isFavourite: Boolean): Acknowledgement

    suspend fun setFavourite(token: String, albumId: AlbumId, isFavourite: Boolean): Acknowledgement

    suspend fun setFavourite(token: String, artistId: ArtistId, isFavourite: Boolean): Acknowledgement

    /**
     * One overload takes an explicit offset, and the other leaves the starting point to the
     * implementation.
     */
    suspend fun getSimilarArtists(token: String, id: ArtistId, offset: Int): ApiResult<PagedResult<Artist>>
    suspend fun getSimilarArtists(token: String, id: ArtistId): ApiResult<PagedResult<Artist>>

    suspend fun loginAsync(username: String, password: String): ApiResult<Login>

    /**
     * The biography half of the pair is nullable, so an artist may come back without one.
     */
    suspend fun getArtist(token: String, id: ArtistId): ApiResult<Pair<Artist, ArtistBiography?>>

    /**
     * Returns a plain list with no paging, unlike getTracks, which pages by offset.
     */
    suspend fun getTopTracks(token: String, id: ArtistId): ApiResult<List<TrackSummary>>

    suspend fun getTracks(token: String, id: ArtistId, offset: Int): ApiResult<PagedResult<TrackSummary>>

    suspend fun getTrack(token: String, id: TrackId): ApiResult<TrackSummary>

    suspend fun userMetadata(token: String): ApiResult<UserMetadata>

    /**
     * Purchased albums and tracks have only the offset form.
     */
    suspend fun getPurchasedAlbums(token: String, offset: Int): ApiResult<PagedResult<AlbumSummary>>

    suspend fun getPurchasedTracks(token: String, offset: Int): ApiResult<PagedResult<TrackSummary>>

    suspend fun getFavouriteTracks(token: String, offset: Int): ApiResult<PagedResult<FavouriteTrack>>
    suspend fun getFavouriteTracks(token: String): ApiResult<PagedResult<FavouriteTrack>>

    suspend fun getFavouriteAlbums(token: String, offset: Int): ApiResult<PagedResult<FavouriteAlbum>>
    suspend fun getFavouriteAlbums(token: String): ApiResult<PagedResult<FavouriteAlbum>>

    suspend fun getFavouriteArtists(token: String, offset: Int): ApiResult<PagedResult<FavouriteArtist>>
    suspend fun getFavouriteArtists(token: String): ApiResult<PagedResult<FavouriteArtist>>

    /**
     * Favourite playlists follow the same pattern as the other favourite lists: one overload with
     * an offset and one without.
     */
    suspend fun getFavoritePlaylists(token: String, offset: Int): ApiResult<PagedResult<PlaylistSummary>>
    suspend fun getFavoritePlaylists(token: String): ApiResult<PagedResult<PlaylistSummary>>

    /**
     * Subscribed playlists and the user's own playlists take no offset parameter here, unlike the
     * favourites calls.
     */
    suspend fun getSubscribedPlaylists(token: String): ApiResult<PagedResult<PlaylistSummary>>

    suspend fun getUsersPlaylists(token: String): ApiResult<PagedResult<PlaylistSummary>>

    suspend fun getGenres(token: String): ApiResult<List<Genre>>

    /**
     * Each search call needs a query and an explicit offset, and none has an overload without the
     * offset.
     */
    suspend fun searchTracks(token: String, query: String, offset: Int): ApiResult<PagedResult<TrackSummary>>

    suspend fun searchAlbums(token: String, query: String, offset: Int): ApiResult<PagedResult<AlbumSummary>>

    suspend fun searchArtists(token: String, query: String, offset: Int): ApiResult<PagedResult<Artist>>

    suspend fun searchPlaylists(token: String, query: String, offset: Int): ApiResult<PagedResult<PlaylistSummary>>

    suspend fun lastUpdate(token: String): ApiResult<LastUpdate>
}
