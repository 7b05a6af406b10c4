/*
 * Declares a Retrofit service in which each suspend method maps one HTTP call, and Retrofit builds
 * the implementation from the annotations. The token calls use an absolute auth URL. Every other
 * path is relative and is resolved against the base URL given to the Retrofit builder. Every
 * method returns a Response wrapper, so a non-2xx status does not throw, and callers must check
 * isSuccessful and read the body themselves. Paged reads share limit and offset parameters, and
 * each playlist item edit needs an If-None-Match value from the caller.
 */
package com.ralbenor.tidallib.data.repository

import com.ralbenor.tidallib.data.model.TidalAlbum
import com.ralbenor.tidallib.data.model.TidalArtist
import com.ralbenor.tidallib.data.model.TidalContributor
import com.ralbenor.tidallib.data.model.TidalCredits
import com.ralbenor.tidallib.data.model.TidalDescription
import com.ralbenor.tidallib.data.model.TidalEditorial
import com.ralbenor.tidallib.data.model.TidalEditorialCategory
import com.ralbenor.tidallib.data.model.TidalFavouriteAlbum
import com.ralbenor.tidallib.data.model.TidalFavouriteArtist
import com.ralbenor.tidallib.data.model.TidalFavouritePlaylist
import com.ralbenor.tidallib.data.model.TidalFavouriteTrack
import com.ralbenor.tidallib.data.model.TidalFavourites
import com.ralbenor.tidallib.data.model.TidalList
import com.ralbenor.tidallib.data.model.TidalLogin
import com.ralbenor.tidallib.data.model.TidalPlaylist
import com.ralbenor.tidallib.data.model.TidalPlaylistTracks
import com.ralbenor.tidallib.data.model.TidalSearch
import com.ralbenor.tidallib.data.model.TidalSession
import com.ralbenor.tidallib.data.model.TidalTrack
import com.ralbenor.tidallib.data.model.TidalTrackItem
import com.ralbenor.tidallib.data.model.enums.TidalArtistAlbumFilter
import com.ralbenor.tidallib.data.model.enums.TidalSearchType
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface TidalAPI {

    //// Authentication
    @POST("https://auth.tidal.com/v1/oauth2/token")
    suspend fun refreshToken(@Body body: RequestBody): Response<TidalLogin>

    /**
     * Uses the same absolute token URL as refreshToken. Only the caller-built RequestBody, which
     * carries its own content type, tells the two requests apart.
     */
    @POST("https://auth.tidal.com/v1/oauth2/token")
    suspend fun login(@Body body: RequestBody): Response<TidalLogin>

    /**
     * The path is relative, so the final URL is the base URL plus "sessions". No header is passed
     * here, so any authentication must come from the client configuration.
     */
    @GET("sessions")
    suspend fun getSession(): Response<TidalSession>

    //// Search
    @GET("search")
    suspend fun search(
        @Query("query") query: String,
        @Query("types") types: List<TidalSearchType>? = null,
        @Query("offset") offset: Int = 0,
        @Query("limit") limit: Int = 10
    ): Response<TidalSearch>

    //// Genres and moods
    @GET("genres")
    suspend fun genres(): Response<List<TidalEditorial>>

    /**
     * Has the same list shape as genres. Neither takes parameters, so each call returns the whole
     * list in one response.
     */
    @GET("moods")
    suspend fun moods(): Response<List<TidalEditorial>>

    //// Albums
    @GET("albums/{albumId}")
    suspend fun albumDetails(
        @Path("albumId") albumId: String
    ): Response<TidalAlbum>

    /**
     * A null replaceUnplayable leaves the replace parameter out of the query, while true or false
     * is sent as text. Offset counts skipped items, so with limit 10 the second page uses offset
     * 10.
     */
    @GET("albums/{albumId}/items")
    suspend fun albumTracks(
        @Path("albumId") albumId: String,
        @Query("replace") replaceUnplayable: Boolean? = null,
        @Query("limit") limit: Int = 10,
        @Query("offset") offset: Int = 0
    ): Response<TidalList<TidalTrackItem>>

    /**
     * Paging works as in albumTracks: limit 10 with offset 20 asks for the third block of ten.
     */
    @GET("albums/{albumId}/similar")
    suspend fun albumSimilar(
        @Path("albumId") albumId: String,
        @Query("limit") limit: Int = 10,
        @Query("offset") offset: Int = 0
    ): Response<TidalList<TidalAlbum>>

    /**
     * Returns a plain List rather than a TidalList, so there are no paging parameters and the full
     * credit set arrives at once.
     */
    @GET("albums/{albumId}/credits")
    suspend fun albumCredits(
        @Path("albumId") albumId: String
    ): Response<List<TidalCredits>>

    /**
     * includeImageLinks is sent as "true" unless the caller passes false.
     */
    @GET("albums/{albumId}/review")
    suspend fun albumReview(
        @Path("albumId") albumId: String,
        @Query("includeImageLinks") includeImageLinks: Boolean = true
    ): Response<TidalDescription>

    //// Artists
    @GET("artists/{artistId}")
    suspend fun artistDetails(@Path("artistId") artistId: String): Response<TidalArtist>

    /**
     * Retrofit ignores the Kotlin parameter name; the value fills the {artistId} segment named in
     * the annotation.
     */
    @GET("artists/{artistId}/similar")
    suspend fun artistSimilar(
        @Path("artistId") albumId: String,
        @Query("limit") limit: Int = 10,
        @Query("offset") offset: Int = 0
    ): Response<TidalList<TidalArtist>>

    /**
     * Default paging returns the first ten top tracks; raise limit or step offset to get more.
     */
    @GET("artists/{artistId}/toptracks")
    suspend fun artistTopTracks(
        @Path("artistId") artistId: String,
        @Query("limit") limit: Int = 10,
        @Query("offset") offset: Int = 0
    ): Response<TidalList<TidalTrack>>

    /**
     * The filter defaults to TidalArtistAlbumFilter.ALL and reaches the query through Retrofit's
     * string conversion of the enum value.
     */
    @GET("artists/{artistId}/albums")
    suspend fun artistAlbums(
        @Path("artistId") artistId: String,
        @Query("filter") filter: TidalArtistAlbumFilter = TidalArtistAlbumFilter.ALL,
        @Query("limit") limit: Int = 10,
        @Query("offset") offset: Int = 0
    ): Response<TidalList<TidalAlbum>>

    /**
     * The body type is nullable, so a successful response can still yield a null description that
     * callers must handle.
     */
    @GET("artists/{artistId}/bio")
    suspend fun artistBio(
        @Path("artistId") artistId: String,
        @Query("includeImageLinks") includeImageLinks: Boolean = true
    ): Response<TidalDescription?>

    //// Tracks
    @GET("tracks/{trackId}")
    suspend fun trackDetails(
        @Path("trackId") trackId: String
    ): Response<TidalTrack>

    /**
     * Uses the same limit and offset paging as the other list reads.
     */
    @GET("tracks/{trackId}/contributors")
    suspend fun trackContributors(
        @Path("trackId") trackId: String,
        @Query("limit") limit: Int = 10,
        @Query("offset") offset: Int = 0
    ): Response<TidalList<TidalContributor>>

    /**
     * Uses the same limit/offset paging, with results wrapped in TidalList.
     */
    @GET("tracks/{trackId}/radio")
    suspend fun trackRadio(
        @Path("trackId") trackId: String,
        @Query("limit") limit: Int = 10,
        @Query("offset") offset: Int = 0
    ): Response<TidalList<TidalTrack>>

    //// Editorial
    @GET("{editorialType}")
    suspend fun getEditorialCategories(
        @Path("editorialType") editorialType: String
    ): Response<List<TidalEditorialCategory>>

    /**
     * editorialType fills the first path segment, so a call with "moods" and a category builds
     * moods/<category>/albums relative to the base URL. Retrofit URL-encodes path values, so a
     * slash inside either argument does not add a segment.
     */
    @GET("{editorialType}/{category}/albums")
    suspend fun getEditorialAlbums(
        @Path("editorialType") editorialType: String,
        @Path("category") category: String,
        @Query("limit") limit: Int = 10,
        @Query("offset") offset: Int = 0
    ): Response<TidalList<TidalAlbum>>

    /**
     * Follows the same URL pattern as getEditorialAlbums, with an artists suffix.
     */
    @GET("{editorialType}/{category}/artists")
    suspend fun getEditorialArtists(
        @Path("editorialType") editorialType: String,
        @Path("category") category: String,
        @Query("limit") limit: Int = 10,
        @Query("offset") offset: Int = 0
    ): Response<TidalList<TidalArtist>>

    /**
     * The tracks variant of the editorial pattern, paged by limit and offset.
     */
    @GET("{editorialType}/{category}/tracks")
    suspend fun getEditorialTracks(
        @Path("editorialType") editorialType: String,
        @Path("category") category: String,
        @Query("limit") limit: Int = 10,
        @Query("offset") offset: Int = 0
    ): Response<TidalList<TidalTrack>>

    /**
     * The playlists variant; default paging fetches the first ten entries.
     */
    @GET("{editorialType}/{category}/playlists")
    suspend fun getEditorialPlaylists(
        @Path("editorialType") editorialType: String,
        @Path("category") category: String,
        @Query("limit") limit: Int = 10,
        @Query("offset") offset: Int = 0
    ): Response<TidalList<TidalPlaylist>>

    //// User favourite
    @GET("users/{userId}/favorites")
    suspend fun getFavorites(@Path("userId") userId: String): Response<TidalFavourites>

    /**
     * A null cacheControl leaves the header out. Passing a value such as no-cache asks any HTTP
     * cache along the way to revalidate rather than serve a stored copy.
     */
    @GET("users/{userId}/favorites/tracks")
    suspend fun getFavoriteTracks(
        @Path("userId") userId: String,
        @Query("limit") limit: Int = 10,
        @Query("offset") offset: Int = 0,
        @Header("Cache-Control") cacheControl: String? = null
    ): Response<TidalList<TidalFavouriteTrack>>

    /**
     * Sends the id as the trackIds form field in a form-encoded POST body. The Void body means
     * success is judged only from the response status.
     */
    @FormUrlEncoded
    @POST("users/{userId}/favorites/tracks")
    suspend fun addFavouriteTrack(
        @Path("userId") userId: String,
        @Field("trackIds") trackId: String
    ): Response<Void>

    /**
     * The track id goes in the URL path, unlike addFavouriteTrack, which sends it as a form field.
     */
    @DELETE("users/{userId}/favorites/tracks/{id}")
    suspend fun removeFavouriteTrack(
        @Path("userId") userId: String,
        @Path("id") id: String
    ): Response<Void>

    /**
     * Takes the same paging and optional Cache-Control header as getFavoriteTracks.
     */
    @GET("users/{userId}/favorites/albums")
    suspend fun getFavoriteAlbums(
        @Path("userId") userId: String,
        @Query("limit") limit: Int = 10,
        @Query("offset") offset: Int = 0,
        @Header("Cache-Control") cacheControl: String? = null
    ): Response<TidalList<TidalFavouriteAlbum>>

    /**
     * The album counterpart of addFavouriteTrack, using the albumIds form field.
     */
    @FormUrlEncoded
    @POST("users/{userId}/favorites/albums")
    suspend fun addFavouriteAlbum(
        @Path("userId") userId: String,
        @Field("albumIds") albumId: String
    ): Response<Void>

    /**
     * Removes by path id; the response has no body to read.
     */
    @DELETE("users/{userId}/favorites/albums/{id}")
    suspend fun removeFavouriteAlbum(
        @Path("userId") userId: String,
        @Path("id") id: String
    ): Response<Void>

    /**
     * Has the same shape as the other favourite list reads.
     */
    @GET("users/{userId}/favorites/artists")
    suspend fun getFavoriteArtists(
        @Path("userId") userId: String,
        @Query("limit") limit: Int = 10,
        @Query("offset") offset: Int = 0,
        @Header("Cache-Control") cacheControl: String? = null
    ): Response<TidalList<TidalFavouriteArtist>>

    /**
     * Sends the id in the artistIds form field.
     */
    @FormUrlEncoded
    @POST("users/{userId}/favorites/artists")
    suspend fun addFavouriteArtist(
        @Path("userId") userId: String,
        @Field("artistIds") artistId: String
    ): Response<Void>

    /**
     * A path-based delete that mirrors removeFavouriteAlbum.
     */
    @DELETE("users/{userId}/favorites/artists/{id}")
    suspend fun removeFavouriteArtist(
        @Path("userId") userId: String,
        @Path("id") id: String
    ): Response<Void>

    /**
     * Takes the same paging and optional cache header as the other favourite reads.
     */
    @GET("users/{userId}/favorites/playlists")
    suspend fun getFavoritePlaylists(
        @Path("userId") userId: String,
        @Query("limit") limit: Int = 10,
        @Query("offset") offset: Int = 0,
        @Header("Cache-Control") cacheControl: String? = null
    ): Response<TidalList<TidalFavouritePlaylist>>

    /**
     * Playlists are keyed by the uuids form field, not by an ids field like the other add calls.
     */
    @FormUrlEncoded
    @POST("users/{userId}/favorites/playlists")
    suspend fun addFavouritePlaylist(
        @Path("userId") userId: String,
        @Field("uuids") playlistId: String
    ): Response<Void>

    /**
     * Deletes by the playlist id in the path.
     */
    @DELETE("users/{userId}/favorites/playlists/{id}")
    suspend fun removeFavouritePlaylist(
        @Path("userId") userId: String,
        @Path("id") id: String
    ): Response<Void>

    //// Playlists
    @GET("playlists/{playlistId}")
    suspend fun getPlaylist(
        @Path("playlistId") playlistId: String
    ): Response<TidalPlaylist>

    /**
     * Retrofit drops a null form field, so with no description only title is posted. The created
     * playlist comes back in the body.
     */
    @FormUrlEncoded
    @POST("users/{userId}/playlists")
    suspend fun addPlaylist(
        @Path("userId") userId: String,
        @Field("title") title: String,
        @Field("description") description: String? = null
    ): Response<TidalPlaylist>

    /**
     * Targets the playlist path itself, so it removes the whole playlist, not items inside it.
     */
    @DELETE("playlists/{playlistId}")
    suspend fun deletePlaylist(
        @Path("playlistId") playlistId: String
    ): Response<Void>

    /**
     * Each null argument is left out of the form, so passing only title sends only that field and
     * leaves the description untouched by this request.
     */
    @FormUrlEncoded
    @POST("playlists/{playlistId}")
    suspend fun updatePlaylist(
        @Path("playlistId") playlistId: String,
        @Field("title") title: String? = null,
        @Field("description") description: String? = null
    ): Response<Void>

    /**
     * Takes the same paging and optional Cache-Control header as the favourite reads.
     */
    @GET("users/{userId}/playlists")
    suspend fun getUserPlaylists(
        @Path("userId") userId: String,
        @Query("limit") limit: Int = 10,
        @Query("offset") offset: Int = 0,
        @Header("Cache-Control") cacheControl: String? = null
    ): Response<TidalList<TidalPlaylist>>

    /**
     * Requests the same path as getPlaylist but declares Unit, so no playlist model is built and
     * only the status and headers are usable.
     */
    @GET("playlists/{playlistId}")
    suspend fun playlistDetails(@Path("playlistId") playlistId: String): Response<Unit>


    //// Playlists items
    @GET("playlists/{playlistId}/items")
    suspend fun getPlaylistItems(
        @Path("playlistId") playlistId: String,
        @Query("limit") limit: Int = 5,
        @Query("offset") offset: Int = 0
    ): Response<TidalList<TidalPlaylistTracks>>

    /**
     * itemIds is a single string field, and toIndex sets the insert position. The If-None-Match
     * parameter is non-nullable, so every call must supply a header value.
     */
    @FormUrlEncoded
    @POST("playlists/{playlistId}/items")
    suspend fun addPlaylistItems(
        @Path("playlistId") playlistId: String,
        @Field("itemIds") itemIds: String,
        @Field("toIndex") toIndex: Int,
        @Header("If-None-Match") ifNoneMatch: String
    ): Response<Void>

    /**
     * Both the playlist id and the item indexes travel in the path, and the Unit type means the
     * body is not mapped to a model. If-None-Match is required, as in addPlaylistItems.
     */
    @DELETE("playlists/{playlistId}/items/{itemIndexes}")
    suspend fun removePlaylistItem(
        @Path("playlistId") playlistId: String,
        @Path("itemIndexes") itemIndexes: String,
        @Header("If-None-Match") ifNoneMatch: String
    ): Response<Unit>

    /**
     * Unlike addPlaylistItems, the item ids go in the path and only toIndex goes in the form body.
     * The If-None-Match value is again required.
     */
    @FormUrlEncoded
    @POST("playlists/{playlistId}/items/{itemIds}")
    suspend fun movePlaylistItems(
        @Path("playlistId") playlistId: String,
        @Path("itemIds") itemIds: String,
        @Field("toIndex") toIndex: Int,
        @Header("If-None-Match") ifNoneMatch: String
    ): Response<Void>

    //// User details
    @GET("users/{userId}/subscription")
    suspend fun userDetails(@Path("userId") userId: String): Response<Unit>

    /**
     * Uses a relative path under the base URL, unlike the absolute token URL. The caller-built
     * body sets the content type, and the Unit result leaves only the status to check.
     */
    @POST("logout")
    suspend fun logout(@Body body: RequestBody): Response<Unit>

}
