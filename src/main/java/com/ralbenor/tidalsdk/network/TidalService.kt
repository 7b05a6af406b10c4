/*
 * Retrofit declares the HTTP API through this interface: each method maps to one endpoint relative
 * to the base URL, and the annotations put each argument into the path, the query string, a
 * form-encoded body or a header. Each method returns Deferred<Response<T>>, so the Retrofit
 * instance needs a call adapter that can produce Deferred, and callers await the result and then
 * check the status on the Response. loginAsync is the only call that does not take the
 * X-Tidal-SessionId header, so login has to succeed before anything else can be called. Paged
 * lists take an offset, and most reads also take a countryCode.
 */
package com.ralbenor.tidalsdk.network

import com.ralbenor.tidalsdk.api.Login
import com.ralbenor.tidalsdk.api.Subscription
import com.ralbenor.tidalsdk.api.album.GetAlbum
import com.ralbenor.tidalsdk.api.album.GetAlbumCredits
import com.ralbenor.tidalsdk.api.album.GetAlbumSimilar
import com.ralbenor.tidalsdk.api.album.GetAlbumTracks
import com.ralbenor.tidalsdk.api.artist.GetArtist
import com.ralbenor.tidalsdk.api.artist.GetArtistAlbums
import com.ralbenor.tidalsdk.api.artist.GetArtistsSimilar
import com.ralbenor.tidalsdk.api.editorial.GetEditorialCategory
import com.ralbenor.tidalsdk.api.identicalobjects.GetAlbumList
import com.ralbenor.tidalsdk.api.identicalobjects.GetArtistList
import com.ralbenor.tidalsdk.api.identicalobjects.GetPlaylistList
import com.ralbenor.tidalsdk.api.identicalobjects.GetTrackList
import com.ralbenor.tidalsdk.api.identicalobjects.GetWriteUp
import com.ralbenor.tidalsdk.api.identicalobjects.Playlist
import com.ralbenor.tidalsdk.api.identicalobjects.Track
import com.ralbenor.tidalsdk.api.playlists.GetPlaylistTrackList
import com.ralbenor.tidalsdk.api.search.GetSearch
import com.ralbenor.tidalsdk.api.users.favourites.albums.GetFavouriteAlbums
import com.ralbenor.tidalsdk.api.users.favourites.artists.GetFavouriteArtists
import com.ralbenor.tidalsdk.api.users.favourites.playlists.GetFavouritePlaylists
import com.ralbenor.tidalsdk.api.users.favourites.tracks.GetFavouriteTracks
import kotlinx.coroutines.Deferred
import retrofit2.Response
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface TidalService {
    /**
     * Sends the credentials and client key as form fields. The body is parsed into the api Login
     * type, which carries the session used by every other call.
     */
    @FormUrlEncoded
    @POST("login/username")
    fun loginAsync(
            @Field("username") username : String,
            @Field("password") password : String,
            @Field("clientUniqueKey") uniqueKey : String
    ): Deferred<Response<Login>>

    /**
     * The Void body is discarded, so success can only be read from the Response status.
     */
    @POST("logout")
    fun logoutAsync(
            @Header("X-Tidal-SessionId") sessionId: String
    ): Deferred<Response<Void>>

    /**
     * The result is the api Subscription type imported above, not the models Subscription
     * interface.
     */
    @GET("users/{userId}/subscription")
    fun subscriptionAsync(
      @Path("userId") userId: Int,  //TODO: is int or long?
      @Header("X-Tidal-SessionId") sessionId: String
    ): Deferred<Response<Subscription>>

    /**
     * The editorialType string becomes the whole first path segment as given, because the
     * EditorialTypes enum is not used here. The result is a plain list, with no offset for paging.
     */
    @GET("{editorialType}")
    fun getEditorialCategories(
            @Path("editorialType") editorialType: String,  //TODO: or enum?
            @Query("countryCode") countryCode: String,
            @Header("X-Tidal-SessionId") sessionId: String
    ): Deferred<Response<List<GetEditorialCategory>>>

    /**
     * This method and the three after it share one shape: editorialType and category fill the
     * path, and offset pages through the list of one content kind.
     */
    @GET("{editorialType}/{category}/albums")
    fun getEditorialAlbums(
            @Path("editorialType") editorialType: String,  //TODO: or enum?
            @Path("category") category: String,
            @Query("countryCode") countryCode: String,
            @Header("X-Tidal-SessionId") sessionId: String,
            @Query("offset") offset: Int
    ): Deferred<Response<GetAlbumList>>

    @GET("{editorialType}/{category}/artists")
    fun getEditorialArtists(
            @Path("editorialType") editorialType: String,  //TODO: or enum?
            @Path("category") category: String,
            @Query("countryCode") countryCode: String,
            @Header("X-Tidal-SessionId") sessionId: String,
            @Query("offset") offset: Int
    ): Deferred<Response<GetArtistList>>

    /**
     * Same path pattern as getEditorialAlbums, with playlists as the last segment.
     */
    @GET("{editorialType}/{category}/playlists")
    fun getEditorialPlaylists(
            @Path("editorialType") editorialType: String,  //TODO: or enum?
            @Path("category") category: String,
            @Query("countryCode") countryCode: String,
            @Header("X-Tidal-SessionId") sessionId: String,
            @Query("offset") offset: Int
    ): Deferred<Response<GetPlaylistList>>

    @GET("{editorialType}/{category}/tracks")
    fun getEditorialTracks(
            @Path("editorialType") editorialType: String,  //TODO: or enum?
            @Path("category") category: String,
            @Query("countryCode") countryCode: String,
            @Header("X-Tidal-SessionId") sessionId: String,
            @Query("offset") offset: Int
    ): Deferred<Response<GetTrackList>>

    /**
     * Deletes the playlist named in the path; only the status code reports the outcome.
     */
    @DELETE("playlists/{playlistId}")
    fun deletePlaylistAsync(
            @Path("playlistId") playlistId: String,
            @Header("X-Tidal-SessionId") sessionId: String
    ): Deferred<Response<Void>>

    /**
     * Fetches a single playlist, which parses into the api Playlist type.
     */
    @GET("playlists/{playlistId}")
    fun getPlaylistAsync(
            @Path("playlistId") playlistId: String,
            @Query("countryCode") countryCode: String,
            @Header("X-Tidal-SessionId") sessionId: String
    ):  Deferred<Response<Playlist>>

    /**
     * order and orderDirection are sent as the raw strings given, because the
     * PlaylistTrackSortOrder and SortDirection enums are not converted here.
     */
    @GET("playlists/{playlistId}/items")
    fun getPlaylistItemsAsync(
            @Path("playlistId") playlistId: String,
            @Query("order") order: String, //TODO: or enum?
            @Query("orderDirection") orderDirection: String, //TODO: or enum?
            @Query("countryCode") countryCode: String,
            @Query("offset") offset: Int,
            @Header("X-Tidal-SessionId") sessionId: String
    ): Deferred<Response<GetPlaylistTrackList>>

    /**
     * The same paged and ordered query as the playlist items call, for a user's favourite
     * playlists.
     */
    @GET("users/{userId}/favorites/playlists")
    fun getFavouritePlaylistsAsync(
            @Path("userId") userId: Int,   //TODO: or long?
            @Query("order") order: String, //TODO: or enum?
            @Query("orderDirection") orderDirection: String, //TODO: or enum?
            @Query("countryCode") countryCode: String,
            @Query("offset") offset: Int,
            @Header("X-Tidal-SessionId") sessionId: String
    ): Deferred<Response<GetFavouritePlaylists>>
    
    /**
     * The playlist id is sent in the form field "uuids", while countryCode stays in the query
     * string of the POST.
     */
    @FormUrlEncoded
    @POST("users/{userId}/favorites/playlists")
    fun addFavouritePlaylistAsync(
            @Path("userId") userId: Int,
            @Field("uuids") playlistId: String,
            @Query("countryCode") countryCode: String,
            @Header("X-Tidal-SessionId") sessionId: String
    ): Deferred<Response<Void>>

    /**
     * Removes one favourite playlist, with both the user id and the playlist id in the path.
     */
    @DELETE("users/{userId}/favorites/playlists/{id}")
    fun removeFavouritePlaylistAsync(
            @Path("userId") userId: Int,
            @Path("id") id: String,
            @Header("X-Tidal-SessionId") sessionId: String
    ): Deferred<Response<Void>>

    /**
     * description defaults to null, and Retrofit leaves null fields out of the form body. Because
     * sessionId follows a defaulted parameter, it has to be passed by name whenever description is
     * left out. The created playlist is returned.
     */
    @FormUrlEncoded
    @POST("users/{userId}/playlists")
    fun addPlaylistAsync(
            @Path("userId") userId: Int,
            @Field("title") title: String,
            @Field("description") description: String? = null,
            @Header("X-Tidal-SessionId") sessionId: String
    ): Deferred<Response<Playlist>>
    
    /**
     * title and description both default to null, so only the fields that are given are sent, and
     * sessionId must be named when either one is left out.
     */
    @FormUrlEncoded
    @POST("playlists/{playlistId}")
    fun updatePlaylistAsync(
            @Path("playlistId") playlistId: String,
            @Field("title") title: String? = null,
            @Field("description") description: String? = null,
            @Header("X-Tidal-SessionId") sessionId: String
    ): Deferred<Response<Void>>
    
    /**
     * itemIds is placed in the path as one string, and toIndex goes in the form body. The
     * If-None-Match header has no default, so every caller must supply a value.
     */
    @FormUrlEncoded
    @POST("playlists/{playlistId}/items/{itemIds}")
    fun movePlaylistItemsAsync(
            @Path("playlistId") playlistId: String,
            @Path("itemIds") itemIds: String,
            @Field("toIndex") toIndex: Int,
            @Header("X-Tidal-SessionId") sessionId: String,
            @Header("If-None-Match") ifNoneMatch: String
    ): Deferred<Response<Void>>

    /**
     * Unlike the move call, itemIds here is sent as a form field and not in the path.
     * If-None-Match is required here as well.
     */
    @FormUrlEncoded
    @POST("playlists/{playlistId}/items")
    fun addPlaylistItemsAsync(
            @Path("playlistId") playlistId: String,
            @Field("itemIds") itemIds: String,
            @Field("toIndex") toIndex: Int,
            @Header("X-Tidal-SessionId") sessionId: String,
            @Header("If-None-Match") ifNoneMatch: String
    ): Deferred<Response<Void>>
    
    /**
     * The path takes item indexes, not item ids.
     */
    @DELETE("playlists/{playlistId}/items/{itemIndexes}")
    fun removePlaylistItemAsync(
            @Path("playlistId") playlistId: String,
            @Path("itemIndexes") itemIndexes: String,
            @Header("X-Tidal-SessionId") sessionId: String,
            @Header("If-None-Match") ifNoneMatch: String
    ): Deferred<Response<Void>>
    
    @GET("artists/{artistId}")
    fun getArtist(
            @Path("artistId") artistId: String,
            @Query("countryCode") countryCode: String,
            @Header("X-Tidal-SessionId") sessionId: String
    ): Deferred<Response<GetArtist>>

    /**
     * This method and the artist list calls after it page with offset, except getArtist and
     * getArtistBio, which fetch a single object.
     */
    @GET("artists/{artistId}/albums")
    fun getArtistAlbums(
              @Path("artistId") artistId: String,
              @Query("countryCode") countryCode: String,
              @Query("offset") offset: Int,
              @Header("X-Tidal-SessionId") sessionId: String
    ): Deferred<Response<GetArtistAlbums>>

    @GET("artists/{artistId}/similar")
    fun getSimilarArtists(
            @Path("artistId") artistId: String,
            @Query("countryCode") countryCode: String,
            @Query("offset") offset: Int,
            @Header("X-Tidal-SessionId") sessionId: String
    ): Deferred<Response<GetArtistsSimilar>>

    @GET("artists/{artistId}/toptracks")
    fun getArtistTopTracks(
            @Path("artistId") artistId: String,
            @Query("countryCode") countryCode: String,
            @Query("offset") offset: Int,
            @Header("X-Tidal-SessionId") sessionId: String
    ): Deferred<Response<GetTrackList>>

    /**
     * includeImageLinks defaults to true, so sessionId must be named when that default is used.
     * getAlbumReview has the same layout.
     */
    @GET("artists/{artistId}/bio")
    fun getArtistBio(
            @Path("artistId") artistId: String,
            @Query("countryCode") countryCode: String,
            @Query("includeImageLinks") includeImageLinks: Boolean = true,
            @Header("X-Tidal-SessionId") sessionId: String
    ): Deferred<Response<GetWriteUp>>

    @GET("artists/{artistId}/radio")
    fun getArtistRadio(
            @Path("artistId") artistId: String,
            @Query("countryCode") countryCode: String,
            @Query("offset") offset: Int,
            @Header("X-Tidal-SessionId") sessionId: String): Deferred<Response<GetTrackList>>

    /**
     * Parses into the api identicalobjects Track type, not the models Track interface.
     */
    @GET("tracks/{trackId}")
    fun getTrack(
            @Path("trackId") trackId: String,
            @Query("countryCode") countryCode: String,
            @Header("X-Tidal-SessionId") sessionId: String
    ): Deferred<Response<Track>>

    @GET("albums/{albumId}")
    fun getAlbum(
            @Path("albumId") albumId: String,
            @Query("countryCode") countryCode: String,
            @Header("X-Tidal-SessionId") sessionId: String
    ): Deferred<Response<GetAlbum>>

    /**
     * Pages through similar albums by offset.
     */
    @GET("albums/{albumId}/similar")
    fun getSimilarAlbums(
            @Path("albumId") albumId: String,
            @Query("countryCode") countryCode: String,
            @Query("offset") offset: Int,
            @Header("X-Tidal-SessionId") sessionId: String
    ): Deferred<Response<GetAlbumSimilar>>

    @GET("albums/{albumId}/review")
    fun getAlbumReview(
            @Path("albumId") albumId: String,
            @Query("countryCode") countryCode: String,
            @Query("includeImageLinks") includeImageLinks: Boolean = true,
            @Header("X-Tidal-SessionId") sessionId: String
    ): Deferred<Response<GetWriteUp>>

    /**
     * The body is a bare list of credit entries, with no paging.
     */
    @GET("albums/{albumId}/credits")
    fun getAlbumCredits(
            @Path("albumId") albumId: String,
            @Query("countryCode") countryCode: String,
            @Header("X-Tidal-SessionId") sessionId: String
    ): Deferred<Response<List<GetAlbumCredits>>>

    @GET("albums/{albumId}/tracks")
    fun getAlbumTracks(
            @Path("albumId") albumId: String,
            @Query("countryCode") countryCode: String,
            @Query("offset") offset: Int,
            @Header("X-Tidal-SessionId") sessionId: String
    ): Deferred<Response<GetAlbumTracks>>
    
    /**
     * Favourite albums use the same order, direction and offset query as the other favourite
     * lists.
     */
    @GET("users/{userId}/favorites/albums")
    fun getFavoritesAlbumsAsync(
            @Path("userId") userId: Int, //TODO: or long?
            @Query("order") order: String, //TODO: or enum?
            @Query("orderDirection") orderDirection: String, //TODO: or enum?
            @Query("countryCode") countryCode: String,
            @Query("offset") offset: Int,
            @Header("X-Tidal-SessionId") sessionId: String
    ): Deferred<Response<GetFavouriteAlbums>>
    
    /**
     * The album id goes in the form field "albumIds"; the artist and track adds below use
     * "artistIds" and "trackIds".
     */
    @FormUrlEncoded
    @POST("users/{userId}/favorites/albums")
    fun addFavouriteAlbumAsync(
            @Path("userId") userId: Int,
            @Field("albumIds") albumId: String,
            @Query("countryCode") countryCode: String,
            @Header("X-Tidal-SessionId") sessionId: String
    ): Deferred<Response<Void>>

    @DELETE("users/{userId}/favorites/albums/{id}")
    fun removeFavouriteAlbumAsync(
            @Path("userId") userId: Int,
            @Path("id") id: String,
            @Header("X-Tidal-SessionId") sessionId: String
    ): Deferred<Response<Void>>

    /**
     * Paged and ordered like the favourite albums call.
     */
    @GET("users/{userId}/favorites/artists")
    fun getFavoritesArtistsAsync(
            @Path("userId") userId: Int,   //TODO: or long?
            @Query("order") order: String, //TODO: or enum?
            @Query("orderDirection") orderDirection: String, //TODO: or enum?
            @Query("countryCode") countryCode: String,
            @Query("offset") offset: Int,
            @Header("X-Tidal-SessionId") sessionId: String
    ): Deferred<Response<GetFavouriteArtists>>
    
    @FormUrlEncoded
    @POST("users/{userId}/favorites/artists")
    fun addFavouriteArtistAsync(
            @Path("userId") userId: Int,
            @Field("artistIds") artistId: String,
            @Query("countryCode") countryCode: String,
            @Header("X-Tidal-SessionId") sessionId: String
    ): Deferred<Response<Void>>

    @DELETE("users/{userId}/favorites/artists/{id}")
    fun removeFavouriteArtistAsync(
            @Path("userId") userId: Int,
            @Path("id") id: String,
            @Header("X-Tidal-SessionId") sessionId: String
    ): Deferred<Response<Void>>

    /**
     * Paged and ordered like the favourite albums call.
     */
    @GET("users/{userId}/favorites/tracks")
    fun getFavouriteTracksAsync(
            @Path("userId") userId: Int,   //TODO: or long?
            @Query("order") order: String, //TODO: or enum?
            @Query("orderDirection") orderDirection: String, //TODO: or enum?
            @Query("countryCode") countryCode: String,
            @Query("offset") offset: Int,
            @Header("X-Tidal-SessionId") sessionId: String
    ): Deferred<Response<GetFavouriteTracks>>

    @FormUrlEncoded
    @POST("users/{userId}/favorites/tracks")
    fun addFavouriteTrackAsync(
            @Path("userId") userId: Int,
            @Field("trackIds") trackId: String,
            @Query("countryCode") countryCode: String,
            @Header("X-Tidal-SessionId") sessionId: String
    ): Deferred<Response<Void>>

    /**
     * Removes one favourite track, with both the user id and the track id in the path.
     */
    @DELETE("users/{userId}/favorites/tracks/{id}")
    fun removeFavouriteTrackAsync(
            @Path("userId") userId: Int,
            @Path("id") id: String,
            @Header("X-Tidal-SessionId") sessionId: String
    ): Deferred<Response<Void>>

    /**
     * types is a raw string, because SearchTypes is not converted here. limit defaults to null,
     * and Retrofit then leaves it out of the query. Leaving limit out means offset and sessionId
     * must be passed by name.
     */
    @GET("search")
    fun searchAsync(
            @Query("query") query: String,
            @Query("countryCode") countryCode: String,
            @Query("types") types: String,  //TODO: or enum?
            @Query("limit") limit : Int? = null,
            @Query("offset") offset: Int,
            @Header("X-Tidal-SessionId") sessionId : String
            ): Deferred<Response<GetSearch>>

}
