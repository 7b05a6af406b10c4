/*
 * Declares the suspending calls of a music-service client. Login yields LoginDetails, and every
 * other call declared here takes them as credentials. Each call returns an ApiResult, or a bare
 * Acknowledgement when there is no payload. Listing calls take an offset that defaults to 0 and
 * return a PagedResult. Search defaults to tracks, albums, artists and playlists together. The
 * interface also inherits the favourites and playlist calls.
 */
package com.ralbenor.tidalsdk

import com.common.ralbenor.network.PagedResult
import com.ralbenor.tidalsdk.models.Album
import com.ralbenor.tidalsdk.models.AlbumCredits
import com.ralbenor.tidalsdk.models.AlbumId
import com.ralbenor.tidalsdk.models.ArtistId
import com.ralbenor.tidalsdk.models.ArtistSummary
import com.ralbenor.tidalsdk.models.EditorialCategory
import com.ralbenor.tidalsdk.models.EditorialTypes
import com.ralbenor.tidalsdk.models.LoginDetails
import com.ralbenor.tidalsdk.models.PlaylistSummary
import com.ralbenor.tidalsdk.models.SearchResults
import com.ralbenor.tidalsdk.models.SearchTypes
import com.ralbenor.tidalsdk.models.Subscription
import com.ralbenor.tidalsdk.models.TextContent
import com.ralbenor.tidalsdk.models.Track
import com.ralbenor.tidalsdk.models.TrackId

/**
 * One implementation serves all three interfaces. Several names are overloaded on the id type, so
 * the argument's type picks the call.
 */
interface TidalSdk: TidalSdkFavourites, TidalSdkPlaylists {

    // Log in / Log out
    suspend fun login(username: String, password: String): ApiResult<LoginDetails?>
    /**
     * Only an Acknowledgement comes back, so callers check isSuccessful and failure instead of
     * reading a value.
     */
    suspend fun logout(credentials: LoginDetails): Acknowledgement

    // Subscription details
    suspend fun getSubscription(credentials: LoginDetails): ApiResult<Subscription>

    // Search
    suspend fun search(credentials: LoginDetails, query: String,
                       searchTypes: Set<SearchTypes> = setOf(SearchTypes.TRACKS, SearchTypes.ALBUMS, SearchTypes.ARTISTS, SearchTypes.PLAYLISTS),
                       offset: Int = 0): ApiResult<SearchResults>

    // Artists
    suspend fun getArtist(credentials: LoginDetails, id: ArtistId): ApiResult<ArtistSummary>
    /**
     * Editorial listings take an EditorialTypes plus a category string. getCategories below
     * returns the EditorialCategory list for an EditorialTypes.
     */
    suspend fun getArtists(credentials: LoginDetails, editorial: EditorialTypes, category: String, offset: Int = 0): ApiResult<PagedResult<ArtistSummary>>
    suspend fun getTopTracks(credentials: LoginDetails, id: ArtistId, offset: Int = 0): ApiResult<PagedResult<Track>>
    suspend fun getArtistRadio(credentials: LoginDetails, id: ArtistId, offset: Int = 0): ApiResult<PagedResult<Track>>
    suspend fun getBio(credentials: LoginDetails, id: ArtistId): ApiResult<TextContent>
    /**
     * Same name as the album overload below. An ArtistId returns similar artists, while an AlbumId
     * returns similar albums.
     */
    suspend fun getSimilar(credentials: LoginDetails, id: ArtistId, offset: Int = 0): ApiResult<PagedResult<ArtistSummary>>

    // Albums
    suspend fun getAlbum(credentials: LoginDetails, id: AlbumId): ApiResult<Album>
    /**
     * With an EditorialTypes and category, this lists editorial albums. The next overload takes an
     * ArtistId and lists that artist's albums instead.
     */
    suspend fun getAlbums(credentials: LoginDetails, editorial: EditorialTypes, category: String, offset: Int = 0): ApiResult<PagedResult<Album>>
    suspend fun getAlbums(credentials: LoginDetails, id: ArtistId, offset: Int = 0): ApiResult<PagedResult<Album>>
    /**
     * With an AlbumId, this returns the album's tracks. The editorial overload that follows takes
     * a type and category instead.
     */
    suspend fun getTracks(credentials: LoginDetails, id: AlbumId, offset: Int = 0): ApiResult<PagedResult<Track>>
    suspend fun getTracks(credentials: LoginDetails, editorial: EditorialTypes, category: String, offset: Int = 0): ApiResult<PagedResult<Track>>
    /**
     * Credits and review return single objects, not pages, so these two calls take no offset.
     */
    suspend fun getCredits(credentials: LoginDetails, id: AlbumId): ApiResult<AlbumCredits>
    suspend fun getReview(credentials: LoginDetails, id: AlbumId): ApiResult<TextContent>
    suspend fun getSimilar(credentials: LoginDetails, id: AlbumId, offset: Int = 0): ApiResult<PagedResult<Album>>

    // Playlists
    suspend fun getPlaylists(credentials: LoginDetails, editorial: EditorialTypes, category: String, offset: Int = 0): ApiResult<PagedResult<PlaylistSummary>>

    // Tracks
    suspend fun getTrack(credentials: LoginDetails, id: TrackId): ApiResult<Track>

    // Categories
    suspend fun getCategories(credentials: LoginDetails, editorial: EditorialTypes): ApiResult<List<EditorialCategory>>


}
