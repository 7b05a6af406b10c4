/*
 * Declares the Retrofit endpoints for the music library: paged lists of albums, artists,
 * descriptors and tracks, detail lookups by ussi, metadata edits, image upload and playback
 * commands. Every path is relative to the Retrofit base URL. List calls start from the companion
 * path constants, while per-item calls start from the ussi string. That string is inserted
 * unencoded, so its slashes stay path separators. Command calls append a fixed "?cmd=" query after
 * the ussi, and Retrofit adds any @Query values after it with "&".
 */
package com.ralbenor.leolib.data.repository

import com.ralbenor.leolib.data.model.browse.Album
import com.ralbenor.leolib.data.model.browse.AlbumMetadata
import com.ralbenor.leolib.data.model.browse.AlbumMetadataSource
import com.ralbenor.leolib.data.model.browse.Albums
import com.ralbenor.leolib.data.model.browse.Artist
import com.ralbenor.leolib.data.model.browse.Artists
import com.ralbenor.leolib.data.model.browse.Descriptor
import com.ralbenor.leolib.data.model.browse.Descriptors
import com.ralbenor.leolib.data.model.browse.Tracks
import com.ralbenor.leolib.data.model.shared.Track
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryName

interface BrowseAPI {

    /**
     * Sends flteqDescriptorIdent on every call; offset and limit are left out of the URL when
     * null. For example, descriptorIdent "x" with limit 20 gives
     * "artists/albumartists?flteqDescriptorIdent=x&limit=20".
     */
    @GET(ALBUM_ARTISTS)
    suspend fun albumArtists(
        @Query("flteqDescriptorIdent") descriptorIdent: String,
        @Query("offset") offset: Int? = null,
        @Query("limit") limit: Int? = null
    ): Response<Artists>

    /**
     * albumDetails, albumMetadataDetails and albumMetadataSourceDetails all fetch the same URL,
     * the bare ussi. Only the declared response type differs, so the caller chooses which model
     * the body is decoded into.
     */
    @GET("{ussi}")
    suspend fun albumDetails(
        @Path("ussi", encoded = true) ussi: String,
    ): Response<Album>

    @GET("{ussi}")
    suspend fun albumMetadataDetails(
        @Path("ussi", encoded = true) ussi: String,
    ): Response<AlbumMetadata>

    @GET("{ussi}")
    suspend fun albumMetadataSourceDetails(
        @Path("ussi", encoded = true) ussi: String
    ): Response<AlbumMetadataSource>

    /**
     * filters is added as a raw query name with no value and no encoding, so the caller must pass
     * it already encoded. A null filters is left out, as are null offset and limit.
     */
    @GET(ALBUMS)
    suspend fun albums(
        @Query("offset") offset: Int? = null,
        @Query("limit") limit: Int? = null,
        @QueryName(encoded = true) filters: String? = null
    ): Response<Albums>

    @GET(ALBUMS_FOR_DESCRIPTOR)
    suspend fun albumsForDescriptor(
        @Query("flteqDescriptorIdent") descriptorIdent: String,
        @Query("offset") offset: Int? = null,
        @Query("limit") limit: Int? = null
    ): Response<Albums>

    @GET("{ussi}")
    suspend fun artistDetails(
        @Path("ussi", encoded = true) ussi: String,
    ): Response<Artist>

    @GET(ARTISTS)
    suspend fun artists(
        @Query("offset") offset: Int? = null,
        @Query("limit") limit: Int? = null,
        @QueryName(encoded = true) filters: String? = null
    ): Response<Artists>

    @GET(CLASSIAL_COMPOSERS)
    suspend fun classicalComposers(
        @Query("offset") offset: Int? = null,
        @Query("limit") limit: Int? = null
    ): Response<Artists>

    /**
     * Resolves to "<ussi>/meta?cmd=clearEdits". Unlike the other calls it returns no Response, so
     * with Retrofit's suspend handling a non-2xx reply is thrown as HttpException rather than
     * returned.
     */
    @GET("{ussi}$META$COMMAND_CLEAR_EDITS")
    suspend fun clearUserEditsForAlbumMetadata(
        @Path("ussi", encoded = true) ussi: String
    )

    /**
     * includeUnused is sent as true or false only when it is non-null.
     */
    @GET("{ussi}")
    suspend fun descriptorDetails(
        @Path("ussi", encoded = true) ussi: String,
        @Query("includeUnused") includeUnused: Boolean? = null
    ): Response<Descriptor>

    @GET(DESCRIPTORS)
    suspend fun descriptors(
        @Query("offset") offset: Int? = null,
        @Query("limit") limit: Int? = null,
        @Query("includeUnused") includeUnused: Boolean? = null,
        @QueryName(encoded = true) filters: String? = null
    ): Response<Descriptors>

    /**
     * Posts to "<ussi>/meta". The string body goes through whatever converter the Retrofit
     * instance has, so the caller sets its format.
     */
    @POST("{ussi}$META")
    suspend fun editAlbumMetadata(
        @Path("ussi", encoded = true) ussi: String,
        @Body body: String
    ): Response<Unit>

    /**
     * Same as editAlbumMetadata, but it targets "<ussi>/meta/user".
     */
    @POST("{ussi}$META_USER")
    suspend fun editAlbumUserMetadata(
        @Path("ussi", encoded = true) ussi: String,
        @Body body: String
    ): Response<Unit>

    /**
     * play, playLast, playNext and refresh are GETs whose effect is chosen only by the cmd value.
     * For example, ussi "a/b" gives "a/b?cmd=playNext".
     */
    @GET("{ussi}$COMMAND_PLAY")
    suspend fun play(
        @Path("ussi", encoded = true) ussi: String
    ): Response<Unit>

    @GET("{ussi}$COMMAND_PLAY_LAST")
    suspend fun playLast(
        @Path("ussi", encoded = true) ussi: String
    ): Response<Unit>

    @GET("{ussi}$COMMAND_PLAY_NEXT")
    suspend fun playNext(
        @Path("ussi", encoded = true) ussi: String
    ): Response<Unit>

    @GET("{ussi}$COMMAND_REFRESH")
    suspend fun refresh(
        @Path("ussi", encoded = true) ussi: String
    ): Response<Unit>

    @GET("{ussi}")
    suspend fun trackDetails(
        @Path("ussi", encoded = true) ussi: String,
    ): Response<Track>

    @GET(TRACKS)
    suspend fun tracks(
        @Query("offset") offset: Int? = null,
        @Query("limit") limit: Int? = null,
        @QueryName(encoded = true) filters: String? = null
    ): Response<Tracks>

    /**
     * Posts the image bytes to the ussi itself; when the argument is omitted, an empty array is
     * sent.
     */
    @POST("{ussi}")
    suspend fun updateAlbumImage(
        @Path("ussi", encoded = true) ussi: String,
        @Body imageByteArray: ByteArray? = ByteArray(0)
    ): Response<Unit>

    /**
     * DESCRIPTORS is public so other code can use it; the other paths stay private. ALBUM_ARTISTS
     * and CLASSIAL_COMPOSERS build on ARTISTS, giving "artists/albumartists" and
     * "artists/classicalcomposers".
     */
    companion object {
        const val DESCRIPTORS = "descriptors"
        private const val ALBUMS = "albums"
        private const val ALBUMS_FOR_DESCRIPTOR = "albums/descriptor"
        private const val ARTISTS = "artists"
        private const val ALBUM_ARTISTS = "$ARTISTS/albumartists"
        private const val CLASSIAL_COMPOSERS = "$ARTISTS/classicalcomposers"
        private const val TRACKS = "tracks"

        // These start with a slash because they are appended directly after the ussi.
        private const val META = "/meta"
        private const val META_USER = "/meta/user"

        // Each command starts with "?" so that appending it to a path opens the query string;
        // @Query parameters then follow with "&".
        private const val COMMAND_CLEAR_EDITS = "?cmd=clearEdits"
        private const val COMMAND_PLAY = "?cmd=play"
        private const val COMMAND_PLAY_LAST = "?cmd=playLast"
        private const val COMMAND_PLAY_NEXT = "?cmd=playNext"
        private const val COMMAND_REFRESH = "?cmd=refresh"
    }
}
