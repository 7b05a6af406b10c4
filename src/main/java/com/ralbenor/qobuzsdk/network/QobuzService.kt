/*
 * Declares the Qobuz REST endpoints as Retrofit methods, each a GET whose relative path is
 * resolved against the client's base URL. Every method returns a Deferred of a Retrofit Response,
 * so the Retrofit instance needs a call adapter that produces Deferred. Callers await the result
 * and check the HTTP status before reading the body, which is null on failure. Authenticated calls
 * take the user token as an X-User-Auth-Token header on each call. A nullable query argument that
 * is null is left out of the URL.
 */
package com.ralbenor.qobuzsdk.network

import com.ralbenor.qobuzsdk.api.endpoints.album.get.GetAlbum
import com.ralbenor.qobuzsdk.api.endpoints.album.getFeatured.GetFeaturedAlbums
import com.ralbenor.qobuzsdk.api.endpoints.album.search.SearchAlbums
import com.ralbenor.qobuzsdk.api.endpoints.artist.get.GetArtist
import com.ralbenor.qobuzsdk.api.endpoints.artist.getSimilarArtists.GetSimilarArtists
import com.ralbenor.qobuzsdk.api.endpoints.artist.search.SearchArtist
import com.ralbenor.qobuzsdk.api.endpoints.favorite.getuserfavorites.GetUserFavorites
import com.ralbenor.qobuzsdk.api.endpoints.genre.GetGenres
import com.ralbenor.qobuzsdk.api.endpoints.playlist.addTracks.AddTracks
import com.ralbenor.qobuzsdk.api.endpoints.playlist.create.CreatePlaylist
import com.ralbenor.qobuzsdk.api.endpoints.playlist.get.GetPlaylist
import com.ralbenor.qobuzsdk.api.endpoints.playlist.getTags.GetTags
import com.ralbenor.qobuzsdk.api.endpoints.playlist.getfeaturedplaylists.GetFeaturedPlaylist
import com.ralbenor.qobuzsdk.api.endpoints.playlist.getuserplaylist.GetUserPlaylist
import com.ralbenor.qobuzsdk.api.endpoints.playlist.search.SearchPlaylist
import com.ralbenor.qobuzsdk.api.endpoints.playlist.update.Update
import com.ralbenor.qobuzsdk.api.endpoints.purchase.GetUserPurchases
import com.ralbenor.qobuzsdk.api.endpoints.track.get.GetTrack
import com.ralbenor.qobuzsdk.api.endpoints.track.search.SearchTracks
import com.ralbenor.qobuzsdk.api.endpoints.user.login.Login
import com.ralbenor.qobuzsdk.api.endpoints.userlibrary.getalbumslist.GetAlbumsList
import com.ralbenor.qobuzsdk.api.identicalobjects.StatusBoolean
import com.ralbenor.qobuzsdk.api.identicalobjects.StatusString

import kotlinx.coroutines.Deferred

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

/**
 * Qobuz client api interface
 */
internal interface QobuzService {

    /**
     * Sends username and password as query parameters and returns the Login payload. A null appId
     * drops app_id rather than sending an empty value.
     */
    @GET("user/login")
    fun loginAsync(@Query("app_id") appId: String?,
                   @Query("password") password: String,
                   @Query("username") username: String): Deferred<Response<Login>>

    /**
     * Uses the same user/login path but authenticates with an existing token instead of
     * credentials, so a stored token yields Login data without a password.
     */
    @GET("user/login")
    fun loginData(@Header("X-User-Auth-Token") authToken: String): Deferred<Response<Login>>

    /**
     * Pages through the user's favorites of the given type, starting at offset. Here offset is
     * required, unlike the nullable offsets of several other list calls.
     */
    @GET("favorite/getUserFavorites")
    fun getUserFavoritesAsync(@Query("offset") offset: Int,
                              @Query("type") type: String,
                              @Header("X-User-Auth-Token") authToken: String): Deferred<Response<GetUserFavorites>>

    /**
     * Has the same paging shape as the favorites call but covers purchases, decoded as
     * GetUserPurchases.
     */
    @GET("purchase/getUserPurchases")
    fun getPurchasesAsync(@Query("offset") offset: Int,
                          @Query("type") type: String,
                          @Header("X-User-Auth-Token") authToken: String): Deferred<Response<GetUserPurchases>>

    /**
     * This is a signed request: the caller computes md5hash and supplies the matching unixTime,
     * sent as request_sig and request_ts. Nothing here derives either value.
     */
    @GET("userLibrary/getAlbumsList")
    fun getUserAlbumsAsync(@Query("offset") offset: Int,
                           @Query("request_sig") md5hash: String,
                           @Query("request_ts") unixTime: Int,
                           @Header("X-User-Auth-Token") authToken: String): Deferred<Response<GetAlbumsList>>

    /**
     * Fetches one track by its id, decoded as GetTrack.
     */
    @GET("track/get")
    fun getTrackAsync(@Query("track_id") trackId: String,
                      @Header("X-User-Auth-Token") authToken: String): Deferred<Response<GetTrack>>

    /**
     * Album counterpart of getTrackAsync, keyed by album_id.
     */
    @GET("album/get")
    fun getAlbumAsync(@Query("album_id") albumId: String,
                      @Header("X-User-Auth-Token") authToken: String): Deferred<Response<GetAlbum>>


    /**
     * extra is required, while limit and offset are nullable, so a null leaves paging out of the
     * URL.
     */
    @GET("playlist/get")
    fun getPlaylistAsync(@Query("extra") extra: String,
                         @Query("limit") limit: Int?,
                         @Query("offset") offset: Int?,
                         @Query("playlist_id") playlistId: String,
                         @Header("X-User-Auth-Token") accessToken: String): Deferred<Response<GetPlaylist>>

    /**
     * Every filter is nullable, so a call with only the token sends no filter, offset, order,
     * user_id or username parameters.
     */
    @GET("playlist/getUserPlaylists")
    fun getUserPlaylistsAsync(@Query("filter") filter: String?,
                              @Query("offset") offset: Int?,
                              @Query("order") order: String?,
                              @Query("user_id") userId: String?,
                              @Query("username") username: String?,
                              @Header("X-User-Auth-Token") authToken: String): Deferred<Response<GetUserPlaylist>>
    
    /**
     * type is the only required query. Each null among the genre, limit, offset and supplier
     * arguments is omitted, so genreId and genreIds can be sent alone or together.
     */
    @GET("album/getFeatured")
    fun getFeaturedAlbumsAsync(@Query("genre_id") genreId: String?,
                               @Query("genre_ids") genreIds: String?,
                               @Query("limit") limit: Int?,
                               @Query("offset") offset: Int?,
                               @Query("supplier_id") supplierId: String?,
                               @Query("type") type: String,
                               @Header("X-User-Auth-Token") authToken: String): Deferred<Response<GetFeaturedAlbums>>

    /**
     * Works like the featured albums call but for playlists. The tag argument travels under the
     * key tags, and a null appId is omitted.
     */
    @GET("playlist/getFeatured")
    fun getFeaturedPlaylistsAsync(@Query("app_id") appId: String?,
                                  @Query("genre_ids") genreIds: String?,
                                  @Query("offset") offset: Int?,
                                  @Query("tags") tag : String?,
                                  @Query("type") type: String,
                                  @Header("X-User-Auth-Token") accessToken: String): Deferred<Response<GetFeaturedPlaylist>>

    /**
     * Takes only the token header and no query parameters.
     */
    @GET("genre/list")
    fun getGenreListAsync(@Header("X-User-Auth-Token") authToken: String): Deferred<Response<GetGenres>>


    /**
     * Response<Void> discards any body, so success can only be read from the HTTP status.
     * playlistTrackIds is sent under playlist_track_ids, a different key from the track_ids used
     * by addTracksAsync.
     */
    @GET("playlist/deleteTracks")
    fun deleteTracksAsync(@Query("playlist_id") playlistId: String,
                          @Query("playlist_track_ids") playlistTrackIds: String,
                          @Header("X-User-Auth-Token") accessToken: String): Deferred<Response<Void>>

    /**
     * insertBefore is the position that the listed playlist entries are moved ahead of. As with
     * deleteTracksAsync, only the status tells the outcome.
     */
    @GET("playlist/updateTracksPosition")
    fun moveTracksAsync(@Query("insert_before") insertBefore: Int,
                        @Query("playlist_id") playlistId: String,
                        @Query("playlist_track_ids") playlistTrackIds: String,
                        @Header("X-User-Auth-Token") accessToken: String): Deferred<Response<Void>>

    /**
     * Adds tracks by their ids in one string under track_ids and returns AddTracks.
     */
    @GET("playlist/addTracks")
    fun addTracksAsync(@Query("playlist_id") playlistId: String,
                       @Query("track_ids") trackIds: String,
                       @Header("X-User-Auth-Token") accessToken: String): Deferred<Response<AddTracks>>

    /**
     * Lists playlist tags using only the token header.
     */
    @GET("playlist/getTags")
    fun getPlaylistTags(@Header("X-User-Auth-Token") accessToken: String): Deferred<Response<GetTags>>

    /**
     * name and trackIds are required, while description, isPublic and isCollaborative are dropped
     * when null. Boolean values are sent in their toString form, "true" or "false".
     */
    @GET("playlist/create")
    fun createPlaylistAsync(@Query("app_id") appId: String?,
                            @Query("description") description: String?,
                            @Query("is_public") isPublic: Boolean?,
                            @Query("is_collaborative") isCollaborative: Boolean?,
                            @Query("name") name: String,
                            @Query("track_ids") trackIds: String,
                            @Header("X-User-Auth-Token") accessToken: String): Deferred<Response<CreatePlaylist>>

    /**
     * Kotlin defaults let callers pass only playlistId, the token and the fields to change. Every
     * argument left at null is omitted, so the request carries only those fields.
     */
    @GET("playlist/update")
    fun updatePlaylistAsync(@Query("description") description: String? = null,
                            @Query("is_collaborative") isCollaborative: Boolean? = null,
                            @Query("is_public") isPublic: Boolean? = null,
                            @Query("name") name: String? = null,
                            @Query("playlist_id") playlistId: String,
                            @Query("track_ids") trackIds: String? = null,
                            @Header("X-User-Auth-Token") accessToken: String): Deferred<Response<Update>>

    /**
     * Deletes the playlist, and the outcome arrives as a StatusString body.
     */
    @GET("playlist/delete")
    fun deletePlaylistAsync(@Query("playlist_id") playlistId: String,
                            @Header("X-User-Auth-Token") accessToken: String): Deferred<Response<StatusString>>

    /**
     * Subscribes the user to the playlist with this id and is answered with StatusString.
     */
    @GET("playlist/subscribe")
    fun subscribeToPlaylistAsync(@Query("playlist_id") playlistId: String,
                                 @Header("X-User-Auth-Token") accessToken: String): Deferred<Response<StatusString>>

    /**
     * Reverses subscribeToPlaylistAsync for the same playlist id.
     */
    @GET("playlist/unsubscribe")
    fun unsubscribeToPlaylistAsync(@Query("playlist_id") playlistId: String,
                                   @Header("X-User-Auth-Token") accessToken: String): Deferred<Response<StatusString>>

    /**
     * The three favorite/create methods share one path and differ only in which query key carries
     * the ids. The argument named type is the id list itself, sent as one string that the caller
     * formats.
     */
    @GET("favorite/create")
    fun createFavouriteArtistAsync(@Query("artist_ids") type: String,
                                   @Header("X-User-Auth-Token") authToken: String): Deferred<Response<StatusString>>

    /**
     * This is the album variant, with the id string sent under album_ids.
     */
    @GET("favorite/create")
    fun createFavouriteAlbumAsync(@Query("album_ids") type: String,
                                  @Header("X-User-Auth-Token") authToken: String): Deferred<Response<StatusString>>

    /**
     * This is the track variant, with the id string sent under track_ids.
     */
    @GET("favorite/create")
    fun createFavouriteTrackAsync(@Query("track_ids") type: String,
                                  @Header("X-User-Auth-Token") authToken: String): Deferred<Response<StatusString>>

    /**
     * Mirrors the create methods on favorite/delete with the same keys. Here the id string goes
     * under artist_ids.
     */
    @GET("favorite/delete")
    fun deleteFavouriteArtistAsync(@Query("artist_ids") type: String,
                                   @Header("X-User-Auth-Token") authToken: String): Deferred<Response<StatusString>>

    /**
     * Album removal, with the id string under album_ids.
     */
    @GET("favorite/delete")
    fun deleteFavouriteAlbumAsync(@Query("album_ids") type: String,
                                  @Header("X-User-Auth-Token") authToken: String): Deferred<Response<StatusString>>

    /**
     * Track removal, with the id string under track_ids.
     */
    @GET("favorite/delete")
    fun deleteFavouriteTrackAsync(@Query("track_ids") type: String,
                                  @Header("X-User-Auth-Token") authToken: String): Deferred<Response<StatusString>>

    /**
     * Checks one item: itemType is sent as type, and the answer decodes as StatusBoolean.
     */
    @GET("favorite/status")
    fun getFavoritesStatusAsync(@Query("item_id") itemId: String,
                                @Query("type") itemType: String,
                                @Header("X-User-Auth-Token") token: String): Deferred<Response<StatusBoolean>>

    /**
     * extras, limit and offset default to null and are then omitted, so only artist_id and the
     * token are required.
     */
    @GET("artist/get")
    fun getArtistAsync(@Query("artist_id") artistId: String,
                       @Query("extra") extras: String? = null,
                       @Query("limit") limit: Int? = null,
                       @Query("offset") offset: Int? = null,
                       @Header("X-User-Auth-Token") token: String): Deferred<Response<GetArtist>>

    /**
     * offset defaults to null, so the first page needs only the artist id and the token.
     */
    @GET("artist/getSimilarArtists")
    fun getSimilarArtists(@Query("artist_id") artistId: String,
                         @Query("offset") offset: Int? = null,
                         @Header("X-User-Auth-Token") authToken: String): Deferred<Response<GetSimilarArtists>>

    /**
     * offset is a non-null Int here, so it is always sent, unlike in searchAlbums and
     * searchTracks.
     */
    @GET("artist/search")
    fun searchArtist(@Query("offset") offset: Int,
                     @Query("query") query: String,
                     @Header("X-User-Auth-Token") authToken: String): Deferred<Response<SearchArtist>>

    /**
     * A null offset is omitted from the URL.
     */
    @GET("album/search")
    fun searchAlbums(@Query("offset") offset: Int?,
                     @Query("query") query: String,
                     @Header("X-User-Auth-Token") authToken: String): Deferred<Response<SearchAlbums>>

    /**
     * Has the same shape as searchAlbums and returns SearchTracks.
     */
    @GET("track/search")
    fun searchTracks(@Query("offset") offset: Int?,
                     @Query("query") query: String,
                     @Header("X-User-Auth-Token") authToken: String): Deferred<Response<SearchTracks>>

    /**
     * Requires an offset, like searchArtist.
     */
    @GET("playlist/search")
    fun searchPlaylist(@Query("offset") offset: Int,
                       @Query("query") query: String,
                       @Header("X-User-Auth-Token") authToken: String): Deferred<Response<SearchPlaylist>>
}
