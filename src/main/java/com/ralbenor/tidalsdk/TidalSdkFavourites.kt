/*
 * Declares favourite management for albums, artists, playlists and tracks, each with an add, a
 * sorted paged get and a remove. Add and remove share the names addFavourite and removeFavourite,
 * overloaded on the id type, and return only an Acknowledgement. Every get defaults to NAME order,
 * ascending direction and offset 0.
 */
package com.ralbenor.tidalsdk

import com.common.ralbenor.network.PagedResult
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

/**
 * TidalSdk extends this interface, so an SDK instance exposes these calls alongside the catalogue
 * calls.
 */
interface TidalSdkFavourites {

    // Favourite Albums
    suspend fun addFavourite(credentials: LoginDetails, album: AlbumId): Acknowledgement
    /**
     * Each kind has its own sort-order enum, so an album order cannot be passed to another
     * listing. SortDirection is shared by all four.
     */
    suspend fun getFavouriteAlbums(credentials: LoginDetails,
                                   sortOrder: FavouriteAlbumSortOrder = FavouriteAlbumSortOrder.NAME,
                                   sortDirection: SortDirection = SortDirection.ASCENDING,
                                   offset: Int = 0): ApiResult<PagedResult<AlbumSummary>>
    /**
     * These overloads compile only because AlbumId, ArtistId, PlaylistId and TrackId are distinct
     * types.
     */
    suspend fun removeFavourite(credentials: LoginDetails, album: AlbumId): Acknowledgement

    // Favourite Artists
    suspend fun addFavourite(credentials: LoginDetails, artist: ArtistId): Acknowledgement
    /**
     * Returns ArtistSummary, the same type TidalSdk uses for artist listings and similar artists.
     */
    suspend fun getFavouriteArtists(credentials: LoginDetails,
                                    sortOrder: FavouriteArtistSortOrder = FavouriteArtistSortOrder.NAME,
                                    sortDirection: SortDirection = SortDirection.ASCENDING,
                                    offset: Int = 0): ApiResult<PagedResult<ArtistSummary>>
    suspend fun removeFavourite(credentials: LoginDetails, artist: ArtistId): Acknowledgement

    // Favourite Playlists
    suspend fun addFavourite(credentials: LoginDetails, playlist: PlaylistId): Acknowledgement
    /**
     * Returns PlaylistSummary, the type TidalSdk's editorial playlist listing also uses.
     */
    suspend fun getFavouritePlaylists(credentials: LoginDetails,
                                      sortOrder: FavouritePlaylistSortOrder = FavouritePlaylistSortOrder.NAME,
                                      sortDirection: SortDirection = SortDirection.ASCENDING,
                                      offset: Int = 0): ApiResult<PagedResult<PlaylistSummary>>
    suspend fun removeFavourite(credentials: LoginDetails, playlist: PlaylistId): Acknowledgement

    // Favourite Tracks
    suspend fun addFavourite(credentials: LoginDetails, track: TrackId): Acknowledgement
    /**
     * Tracks come back as full Track objects, unlike the summary types returned by the other three
     * favourite lists.
     */
    suspend fun getFavouriteTracks(credentials: LoginDetails,
                                   sortOrder: FavouriteTrackSortOrder = FavouriteTrackSortOrder.NAME,
                                   sortDirection: SortDirection = SortDirection.ASCENDING,
                                   offset: Int = 0): ApiResult<PagedResult<Track>>
    /**
     * A failed removal is reported through the returned Acknowledgement's failure rather than a
     * value.
     */
    suspend fun removeFavourite(credentials: LoginDetails, track: TrackId): Acknowledgement

}
