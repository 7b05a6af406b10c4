/*
 * Implements the public SDK contract by calling the network service and turning each raw response
 * into a domain result. Most methods in this class follow one path: call a service method to get a
 * deferred response, wrap it with ResultImpl.fromDeferredResponse, then map the success body
 * through ResultMapper if isSuccessful is true, or otherwise return a null value with the same
 * acknowledgement. Album and playlist calls are not handled here but are forwarded to
 * QobuzSdkAlbumsImpl and QobuzSdkPlaylistsImpl. All three objects share the same lazily created
 * service. Paged endpoints take an offset, and the overloads without one pass 0.
 */
package com.ralbenor.qobuzsdk.core

import com.common.ralbenor.network.PagedResult
import com.ralbenor.qobuzsdk.Acknowledgement
import com.ralbenor.qobuzsdk.ApiResult
import com.ralbenor.qobuzsdk.FeaturedAlbums
import com.ralbenor.qobuzsdk.FeaturedPlaylistType
import com.ralbenor.qobuzsdk.QobuzSdk
import com.ralbenor.qobuzsdk.QobuzSdkAlbums
import com.ralbenor.qobuzsdk.QobuzSdkPlaylists
import com.ralbenor.qobuzsdk.domain.AlbumId
import com.ralbenor.qobuzsdk.domain.AlbumSummary
import com.ralbenor.qobuzsdk.domain.Artist
import com.ralbenor.qobuzsdk.domain.ArtistBiography
import com.ralbenor.qobuzsdk.domain.ArtistId
import com.ralbenor.qobuzsdk.domain.FavouriteAlbum
import com.ralbenor.qobuzsdk.domain.FavouriteArtist
import com.ralbenor.qobuzsdk.domain.FavouriteTrack
import com.ralbenor.qobuzsdk.domain.Genre
import com.ralbenor.qobuzsdk.domain.GenreId
import com.ralbenor.qobuzsdk.domain.LastUpdate
import com.ralbenor.qobuzsdk.domain.Login
import com.ralbenor.qobuzsdk.domain.PlaylistId
import com.ralbenor.qobuzsdk.domain.PlaylistSummary
import com.ralbenor.qobuzsdk.domain.PlaylistTrackId
import com.ralbenor.qobuzsdk.domain.TrackId
import com.ralbenor.qobuzsdk.domain.TrackSummary
import com.ralbenor.qobuzsdk.domain.UserMetadata
import com.ralbenor.qobuzsdk.network.QobuzService
import com.ralbenor.qobuzsdk.utilities.ResultMapper
import com.ralbenor.qobuzsdk.utilities.Utilities

/**
 * Acts as the single entry point for the three SDK interfaces. The same Lazy is held by this class
 * and given to both delegates, so the service is created at most once, on first use, by whichever
 * of them touches it first.
 */
internal class QobuzSdkImpl(
    lazyService: Lazy<QobuzService>,
) : QobuzSdk, QobuzSdkAlbums, QobuzSdkPlaylists {

    companion object {
        /**
         * Only ever read as the second constructor argument of the two delegates, which receive
         * the same value.
         */
        private const val APP_SECRET: String = "YOUR_APP_SECRET"
    }

    /**
     * Created eagerly with the class, but it only holds the Lazy, so building this delegate does
     * not build the service.
     */
    private val albumsImpl = QobuzSdkAlbumsImpl(lazyService, APP_SECRET)
    private val playlistsImpl = QobuzSdkPlaylistsImpl(lazyService, APP_SECRET)

    /**
     * A delegated property, so the Lazy is not resolved until the first call that reads service.
     * Once a value exists, every read returns that same cached instance.
     */
    val service: QobuzService by lazyService

    /**
     * Sends the username as given, but passes the password through Utilities.md5 first, and leaves
     * appId as null. The mapped Login is returned only when the response reports success.
     */
    override suspend fun loginAsync(username: String, password: String): ApiResult<Login> {
        val deferred = service.loginAsync(
            appId = null,
            password = Utilities.md5(password),
            username = username
        )
        // Every method in this class that reads result depends on this wrapper for success,
        // isSuccessful and acknowledge. Success is read with a non-null assertion whenever
        // isSuccessful is true, so the wrapper must never pair a successful flag with a null body.
        val result = ResultImpl.fromDeferredResponse(deferred)

        return when (result.isSuccessful) {
            true -> ResultImpl(ResultMapper.refineLogin(result.success!!), result.acknowledge)
            else -> ResultImpl(null, result.acknowledge)
        }
    }

    /**
     * Uses the same loginData endpoint as lastUpdate, but maps the whole body into UserMetadata
     * instead of one nested field.
     */
    override suspend fun userMetadata(token: String): ApiResult<UserMetadata> {
        val deferred = service.loginData(token)
        val result = ResultImpl.fromDeferredResponse(deferred)

        return when (result.isSuccessful) {
            true -> ResultImpl(ResultMapper.refineUserMetadata(result.success!!), result.acknowledge)
            else -> ResultImpl(null, result.acknowledge)
        }
    }

    /**
     * Does not branch on isSuccessful. The safe-call chain gives a null value whenever the body,
     * its user or its lastUpdate is missing, and the acknowledgement is passed on in every case.
     * For example, a successful body without a lastUpdate field yields a null value with a success
     * acknowledgement.
     */
    override suspend fun lastUpdate(token: String): ApiResult<LastUpdate> {
        val deferred = service.loginData(token)
        val result = ResultImpl.fromDeferredResponse(deferred)

        return ResultImpl(
            result.success?.user?.lastUpdate?.let { ResultMapper.refineLastUpdate(it) },
            result.acknowledge
        )
    }

    /**
     * The track's own album field is passed as the second argument, so the mapper builds the
     * summary from the track and the album nested inside it.
     */
    override suspend fun getTrack(token: String, id: TrackId): ApiResult<TrackSummary> {
        val deferred = service.getTrackAsync(id.toString(), token)
        val result = ResultImpl.fromDeferredResponse(deferred)

        return when (result.isSuccessful) {
            true -> ResultImpl(ResultMapper.refineTrack(result.success!!, result.success!!.album), result.acknowledge)
            else -> ResultImpl(null, result.acknowledge)
        }
    }

    /**
     * Asks the artist endpoint for its "albums" extra and maps the single body into both an Artist
     * and an ArtistBiography, returned together as a Pair.
     */
    override suspend fun getArtist(token: String, id: ArtistId): ApiResult<Pair<Artist, ArtistBiography>> {
        val deferred = service.getArtistAsync(id.toString(), "albums", 1, token = token)
        val result = ResultImpl.fromDeferredResponse(deferred)

        return when (result.isSuccessful) {
            true -> ResultImpl(ResultMapper.refineArtist(result.success!!), result.acknowledge)
            else -> ResultImpl(null, result.acknowledge)
        }
    }

    /**
     * Uses the same artist endpoint as getArtist, but with the "tracks" extra and the caller's
     * offset. The paged track list is the only part of the body that gets mapped.
     */
    override suspend fun getTracks(token: String, id: ArtistId, offset: Int): ApiResult<PagedResult<TrackSummary>> {
        val deferred = service.getArtistAsync(id.toString(), "tracks", offset = offset, token = token)
        val result = ResultImpl.fromDeferredResponse(deferred)

        return when (result.isSuccessful) {
            true -> {
                with(result.success!!) {
                    // Inside with, the local tracks holds the paired list and shadows the
                    // receiver's tracks property. That is why the page metadata below is read
                    // through this.tracks. Removing "this." would pass the paired list where the
                    // page object is expected.
                    val tracks = tracks?.items?.map {
                        it to it.album
                    }
                    ResultImpl(
                        ResultMapper.refineTracks(tracks, this.tracks),
                        result.acknowledge
                    )
                }
            }
            else -> ResultImpl(null, result.acknowledge)
        }
    }

    /**
     * Reads top tracks from the artist's "playlists" extra instead of a dedicated tracks call,
     * passing 1 and 0 positionally before the token.
     */
    override suspend fun getTopTracks(token: String, id: ArtistId): ApiResult<List<TrackSummary>> {
        val deferred = service.getArtistAsync(id.toString(), "playlists", 1, 0, token)
        val result = ResultImpl.fromDeferredResponse(deferred)

        return when (result.isSuccessful) {
            true -> {
                with(result.success!!) {
                    // A null playlist list and an empty one are treated the same way: both give a
                    // successful empty list.
                    if (playlists.isNullOrEmpty()) {
                        ResultImpl.success(emptyList())
                    } else {
                        // Only the first playlist is read. Any further playlists in the body are
                        // ignored.
                        val playlist = playlists!!.first()
                        val tracks = playlist.tracks?.items?.map {
                            it to it.album
                        }
                        // The whole playlist is mapped even though only its tracks are kept. The
                        // playlist's tracks field is used both for the pairs and as the page
                        // source.
                        val item = ResultMapper.refinePlaylist(
                            playlist = playlist,
                            tracksAndAlbum = tracks,
                            page = playlist.tracks
                        )
                        // Keeps the page's result list but drops its paging data, and wraps it
                        // with ResultImpl.success instead of the response's acknowledgement, so
                        // the declared return type is a plain List.
                        ResultImpl.success(item.tracks.result)
                    }
                }
            }
            else -> ResultImpl(null, result.acknowledge)
        }
    }

    /**
     * Starts at the first page by delegating to the offset overload with offset 0.
     */
    override suspend fun getSimilarArtists(token: String, id: ArtistId): ApiResult<PagedResult<Artist>> {
        return this.getSimilarArtists(token, id, 0)
    }

    override suspend fun getSimilarArtists(
        token: String,
        id: ArtistId,
        offset: Int
    ): ApiResult<PagedResult<Artist>> {
        // The id is converted with toString because the service takes string ids. The same applies
        // to every typed id in this class.
        val deferred = service.getSimilarArtists(id.toString(), offset, token)
        val result = ResultImpl.fromDeferredResponse(deferred)

        return when (result.isSuccessful) {
            true -> {
                val artists = result.success!!.artists
                // The artists block may be null. It is used both for the items and as the page
                // source, so the mapper has to handle a null on both arguments.
                ResultImpl(ResultMapper.refineSimilarArtists(artists?.items, artists), result.acknowledge)
            }
            else -> ResultImpl(null, result.acknowledge)
        }
    }

    /**
     * The favourites methods for tracks, albums and artists share one endpoint. Each passes a type
     * string and reads the matching block of the body.
     */
    override suspend fun getFavouriteTracks(token: String): ApiResult<PagedResult<FavouriteTrack>> {
        return this.getFavouriteTracks(token, 0)
    }

    override suspend fun getFavouriteTracks(token: String, offset: Int): ApiResult<PagedResult<FavouriteTrack>> {
        val deferred = service.getUserFavoritesAsync(offset, "tracks", token)
        val result = ResultImpl.fromDeferredResponse(deferred)

        return when (result.isSuccessful) {
            true -> {
                val refine = ResultMapper.refineFavouriteTracks(
                    tracksAndAlbum = result.success!!.tracks?.items?.map {
                        it to it.album
                    },
                    page = result.success!!.tracks
                )
                ResultImpl(refine, result.acknowledge)
            }
            else -> ResultImpl(null, result.acknowledge)
        }
    }

    override suspend fun getFavouriteAlbums(token: String): ApiResult<PagedResult<FavouriteAlbum>> {
        return this.getFavouriteAlbums(token, 0)
    }

    override suspend fun getFavouriteAlbums(token: String, offset: Int): ApiResult<PagedResult<FavouriteAlbum>> {
        // Unlike tracks, album items are passed to the mapper as they are, without pairing.
        val deferred = service.getUserFavoritesAsync(offset, "albums", token)
        val result = ResultImpl.fromDeferredResponse(deferred)

        return when (result.isSuccessful) {
            true -> {
                val refine = ResultMapper.refineFavouriteAlbums(
                    values = result.success!!.albums?.items,
                    page = result.success!!.albums
                )
                ResultImpl(refine, result.acknowledge)
            }
            else -> ResultImpl(null, result.acknowledge)
        }
    }

    override suspend fun getFavouriteArtists(token: String): ApiResult<PagedResult<FavouriteArtist>> {
        return this.getFavouriteArtists(token, 0)
    }

    override suspend fun getFavouriteArtists(token: String, offset: Int): ApiResult<PagedResult<FavouriteArtist>> {
        // Same favourites endpoint with the "artists" type. The artists block gives both the items
        // and the page metadata.
        val deferred = service.getUserFavoritesAsync(offset, "artists", token)
        val result = ResultImpl.fromDeferredResponse(deferred)

        return when (result.isSuccessful) {
            true -> {
                val refine = ResultMapper.refineFavouriteArtists(
                    values = result.success!!.artists?.items,
                    page = result.success!!.artists
                )
                ResultImpl(refine, result.acknowledge)
            }
            else -> ResultImpl(null, result.acknowledge)
        }
    }

    /**
     * The only method in this class that wraps its work in try/catch. An exception thrown while
     * calling the service or resolving the response becomes a failed result instead of leaving the
     * method.
     */
    override suspend fun getGenres(token: String): ApiResult<List<Genre>> {
        return try {
            val deferred = service.getGenreListAsync(token)
            val result = ResultImpl.fromDeferredResponse(deferred)

            when (result.isSuccessful) {
                true -> ResultImpl(ResultMapper.refineGenres(result.success!!.genres), result.acknowledge)
                else -> ResultImpl(null, result.acknowledge)
            }

        } catch (exception: Exception) {
            // FailureImpl.getFailure turns the caught exception into the failure carried by the
            // acknowledgement.
            val failure = FailureImpl.getFailure(exception)
            // A throwaway ResultImpl is built here only so that its acknowledge property can be
            // read, and that value is then reused in the result below.
            val acknowledge = ResultImpl<Any?>(null, AcknowledgementImpl(failure)).acknowledge
            ResultImpl(null, acknowledge)
        }
    }

    override suspend fun isFavourite(token: String, albumId: AlbumId): ApiResult<Boolean> {
        // The three public overloads differ only in the id type. Each maps that type to the type
        // string the status endpoint expects: "album", "track" or "artist".
        return this.isFavourite(token, albumId.toString(), "album")
    }

    override suspend fun isFavourite(token: String, trackId: TrackId): ApiResult<Boolean> {
        return this.isFavourite(token, trackId.toString(), "track")
    }

    override suspend fun isFavourite(token: String, artistId: ArtistId): ApiResult<Boolean> {
        return this.isFavourite(token, artistId.toString(), "artist")
    }

    /**
     * Returns the body's status flag as the value. A failed call gives a null value and not false,
     * so callers need to check the acknowledgement to tell "not a favourite" apart from "unknown".
     */
    private suspend fun isFavourite(token: String, id: String, type: String): ApiResult<Boolean> {
        val deferred = service.getFavoritesStatusAsync(itemType = type, itemId = id, token = token)
        val result = ResultImpl.fromDeferredResponse(deferred)

        return when (result.isSuccessful) {
            true -> ResultImpl(result.success!!.status, result.acknowledge)
            else -> ResultImpl(null, result.acknowledge)
        }
    }

    /**
     * The favourite flag chooses between the create and delete endpoints. Only an Acknowledgement
     * comes back, with no payload. The album and artist overloads below work the same way.
     */
    override suspend fun setFavourite(token: String, trackId: TrackId, favourite: Boolean): Acknowledgement {
        if (favourite) {
            val deferred = service.createFavouriteTrackAsync(trackId.toString(), token)
            return AcknowledgementImpl.fromDeferredResponse(deferred)
        } else {
            val deferred = service.deleteFavouriteTrackAsync(trackId.toString(), token)
            return AcknowledgementImpl.fromDeferredResponse(deferred)
        }
    }

    override suspend fun setFavourite(token: String, albumId: AlbumId, favourite: Boolean): Acknowledgement {
        if (favourite) {
            val deferred = service.createFavouriteAlbumAsync(albumId.toString(), token)
            return AcknowledgementImpl.fromDeferredResponse(deferred)
        } else {
            val deferred = service.deleteFavouriteAlbumAsync(albumId.toString(), token)
            return AcknowledgementImpl.fromDeferredResponse(deferred)
        }
    }

    override suspend fun setFavourite(token: String, artistId: ArtistId, favourite: Boolean): Acknowledgement {
        if (favourite) {
            val deferred = service.createFavouriteArtistAsync(artistId.toString(), token)
            return AcknowledgementImpl.fromDeferredResponse(deferred)
        } else {
            val deferred = service.deleteFavouriteArtistAsync(artistId.toString(), token)
            return AcknowledgementImpl.fromDeferredResponse(deferred)
        }
    }

    /**
     * Calls getUserPlaylists with no filter and offset 0. The offset overload below passes the
     * caller's offset, still with no filter.
     */
    override suspend fun getFavoritePlaylists(token: String): ApiResult<PagedResult<PlaylistSummary>> {
        return getUserPlaylists(token)
    }

    override suspend fun getFavoritePlaylists(
        token: String,
        offset: Int,
    ): ApiResult<PagedResult<PlaylistSummary>> {
        return getUserPlaylists(token = token, offset = offset)
    }

    override suspend fun getPurchasedTracks(token: String, offset: Int): ApiResult<PagedResult<TrackSummary>> {
        // Purchases use a type string like favourites do, but they are mapped through
        // refineTracks, so the result holds TrackSummary items and not favourite wrappers.
        val deferred = service.getPurchasesAsync(offset, "tracks", token)
        val result = ResultImpl.fromDeferredResponse(deferred)

        return when (result.isSuccessful) {
            true -> {
                val refine = ResultMapper.refineTracks(
                    tracksAndAlbum = result.success!!.tracks?.items?.map {
                        it to it.album
                    },
                    page = result.success!!.tracks
                )
                ResultImpl(refine, result.acknowledge)
            }
            else -> ResultImpl(null, result.acknowledge)
        }
    }

    override suspend fun getPurchasedAlbums(token: String, offset: Int): ApiResult<PagedResult<AlbumSummary>> {
        // Purchased albums share refineAlbums with searchAlbums, so both return the same
        // AlbumSummary paging.
        val deferred = service.getPurchasesAsync(offset, "albums", token)
        val result = ResultImpl.fromDeferredResponse(deferred)

        return when (result.isSuccessful) {
            true -> {
                val refine = ResultMapper.refineAlbums(
                    albums = result.success!!.albums?.items,
                    page = result.success!!.albums
                )
                ResultImpl(refine, result.acknowledge)
            }
            else -> ResultImpl(null, result.acknowledge)
        }
    }

    override suspend fun getUsersPlaylists(token: String): ApiResult<PagedResult<PlaylistSummary>> {
        // The "owner" filter limits the list to the user's own playlists. getSubscribedPlaylists
        // passes "subscriber" instead.
        return this.getUserPlaylists(token = token, filter = "owner")
    }

    override suspend fun getSubscribedPlaylists(
        token: String
    ): ApiResult<PagedResult<PlaylistSummary>> {
        return this.getUserPlaylists(token = token, filter = "subscriber")
    }

    /**
     * Shared by all the user-playlist entry points. A null filter and offset 0 are the defaults
     * used by getFavoritePlaylists.
     */
    private suspend fun getUserPlaylists(
        token: String,
        filter: String? = null,
        offset: Int = 0
    ): ApiResult<PagedResult<PlaylistSummary>> {
        // The three nulls are passed by position between offset and token. Reordering the
        // service's parameters would silently change what they mean here.
        val deferred = service.getUserPlaylistsAsync(filter, offset, null, null, null, token)
        val result = ResultImpl.fromDeferredResponse(deferred)

        return when (result.isSuccessful) {
            true -> {
                val playlists = result.success!!.playlists
                ResultImpl(ResultMapper.refinePlaylists(playlists?.items, playlists), result.acknowledge)
            }
            else -> ResultImpl(null, result.acknowledge)
        }
    }

    override suspend fun searchTracks(
        token: String,
        query: String,
        offset: Int
    ): ApiResult<PagedResult<TrackSummary>> {
        // Each search method passes offset, query and token positionally to its own service call,
        // and maps the matching block of the body.
        val deferred = service.searchTracks(offset, query, token)
        val result = ResultImpl.fromDeferredResponse(deferred)

        return when (result.isSuccessful) {
            true -> {

                val refine = ResultMapper.refineTracks(
                    tracksAndAlbum = result.success!!.tracks?.items?.map {
                        it to it.album
                    },
                    page = result.success!!.tracks
                )
                ResultImpl(refine, result.acknowledge)
            }
            else -> ResultImpl(null, result.acknowledge)
        }
    }

    override suspend fun searchAlbums(
        token: String,
        query: String,
        offset: Int
    ): ApiResult<PagedResult<AlbumSummary>> {
        val deferred = service.searchAlbums(offset, query, token)
        val result = ResultImpl.fromDeferredResponse(deferred)

        return when (result.isSuccessful) {
            true -> {
                val refine = ResultMapper.refineAlbums(
                    albums = result.success!!.albums.items,
                    page = result.success!!.albums
                )
                ResultImpl(refine, result.acknowledge)
            }
            else -> ResultImpl(null, result.acknowledge)
        }
    }

    override suspend fun searchArtists(
        token: String,
        query: String,
        offset: Int
    ): ApiResult<PagedResult<Artist>> {
        val deferred = service.searchArtist(offset, query, token)
        val result = ResultImpl.fromDeferredResponse(deferred)

        return when (result.isSuccessful) {
            true -> {
                // Artist search has its own mapper, refineSearchArtists, instead of the mapper
                // used for similar artists.
                val refine = ResultMapper.refineSearchArtists(
                    searchArtists = result.success!!.artists?.items,
                    page = result.success!!.artists
                )
                ResultImpl(refine, result.acknowledge)
            }
            else -> ResultImpl(null, result.acknowledge)
        }
    }

    override suspend fun searchPlaylists(
        token: String,
        query: String,
        offset: Int
    ): ApiResult<PagedResult<PlaylistSummary>> {
        val deferred = service.searchPlaylist(offset, query, token)
        val result = ResultImpl.fromDeferredResponse(deferred)

        return when (result.isSuccessful) {
            true -> {
                val playlists = result.success!!.playlists
                // Search results reuse the same playlist mapper as the user-playlist lists, so
                // both return the same summary shape.
                val refine = ResultMapper.refinePlaylists(playlists?.items, playlists)
                ResultImpl(refine, result.acknowledge)
            }
            else -> ResultImpl(null, result.acknowledge)
        }
    }

    /**
     * From here to the end of the class, every override is an expression body that forwards its
     * arguments unchanged. The return type is taken from the delegate, so changing a delegate's
     * signature changes this class's public return type.
     */
    override suspend fun addTracks(
        token: String,
        playlistId: PlaylistId,
        tracks: List<TrackId>
    ) = playlistsImpl.addTracks(token, playlistId, tracks)

    override suspend fun createPlaylist(
        token: String,
        name: String,
        tracks: List<TrackId>
    ) = playlistsImpl.createPlaylist(token, name, tracks)

    override suspend fun delete(
        token: String,
        playlistId: PlaylistId
    ) = playlistsImpl.delete(token, playlistId)

    /**
     * Album lookups go to albumsImpl. Playlist operations, including the featured lists, go to
     * playlistsImpl.
     */
    override suspend fun getAlbum(
        token: String,
        id: AlbumId
    ) = albumsImpl.getAlbum(token, id)

    /**
     * The three getAlbums overloads forward as they are. Any default offset or limit for the
     * shorter ones comes from the delegate, not from this class.
     */
    override suspend fun getAlbums(token: String, id: ArtistId, albumOffset: Int, limit: Int) =
        albumsImpl.getAlbums(token, id, albumOffset, limit)

    override suspend fun getAlbums(token: String, id: ArtistId, albumOffset: Int) =
        albumsImpl.getAlbums(token, id, albumOffset)

    override suspend fun getAlbums(token: String, id: ArtistId) =
        albumsImpl.getAlbums(token, id)

    override suspend fun getFeaturedPlaylistTags(token: String) =
        playlistsImpl.getFeaturedPlaylistTags(token)

    /**
     * The genres list and the nullable tag are passed through untouched. The overload without an
     * offset relies on the delegate's own default.
     */
    override suspend fun getFeaturedPlaylists(
        token: String,
        featuredPlaylistType: FeaturedPlaylistType,
        offset: Int,
        genres: List<GenreId>,
        tag: String?
    ) = playlistsImpl.getFeaturedPlaylists(
        token,
        featuredPlaylistType,
        offset,
        genres,
        tag
    )

    override suspend fun getFeaturedPlaylists(
        token: String,
        featuredPlaylistType: FeaturedPlaylistType,
        tag: String?
    ) = playlistsImpl.getFeaturedPlaylists(
        token,
        featuredPlaylistType,
        tag
    )

    /**
     * Both trackOffset and the nullable limit are forwarded. This class does not check either
     * value.
     */
    override suspend fun getPlaylist(
        token: String,
        id: PlaylistId,
        trackOffset: Int,
        limit: Int?
    ) = playlistsImpl.getPlaylist(
        token,
        id,
        trackOffset,
        limit
    )

    /**
     * The overloads differ by a limit or a genre list in the same position, so which delegate
     * method runs depends only on the argument type.
     */
    override suspend fun getRecommendedAlbumsList(
        token: String,
        featured: FeaturedAlbums,
        offset: Int,
        limit: Int
    ) = albumsImpl.getRecommendedAlbumsList(token, featured, offset, limit)

    override suspend fun getRecommendedAlbumsList(
        token: String,
        featured: FeaturedAlbums,
        offset: Int,
        genres: List<GenreId>
    ) = albumsImpl.getRecommendedAlbumsList(token, featured, offset, genres)

    override suspend fun getRecommendedAlbumsList(
        token: String,
        featured: FeaturedAlbums
    ) = albumsImpl.getRecommendedAlbumsList(token, featured)

    /**
     * Moves tracks using playlist track ids, not track ids, and the target index is forwarded
     * unchanged.
     */
    override suspend fun moveTracks(
        token: String,
        playlistId: PlaylistId,
        tracks: List<PlaylistTrackId>,
        index: Int
    ) = playlistsImpl.moveTracks(
        token,
        playlistId,
        tracks,
        index
    )

    /**
     * Like moveTracks, removal works on PlaylistTrackId values and not on TrackId values.
     */
    override suspend fun removeTracks(
        token: String,
        playlistId: PlaylistId,
        tracks: List<PlaylistTrackId>
    ) = playlistsImpl.removeTracks(
        token,
        playlistId,
        tracks
    )

    /**
     * Only the playlist id and the new name are sent. The result type comes from the delegate.
     */
    override suspend fun renamePlaylist(
        token: String,
        playlistId: PlaylistId,
        newName: String
    ) = playlistsImpl.renamePlaylist(
        token,
        playlistId,
        newName
    )

    /**
     * The subscribe and unsubscribe calls both take only the token and the playlist id.
     */
    override suspend fun subscribeToPlaylist(
        token: String,
        playlistId: PlaylistId
    ) = playlistsImpl.subscribeToPlaylist(
        token,
        playlistId
    )

    override suspend fun unsubscribeToPlaylist(token: String, playlistId: PlaylistId) =
        playlistsImpl.unsubscribeToPlaylist(
            token,
            playlistId
        )

    /**
     * Takes TrackId values, as addTracks and createPlaylist do, and not the playlist track ids
     * used by moveTracks and removeTracks.
     */
    override suspend fun updatePlaylist(
        token: String,
        playlistId: PlaylistId,
        tracks: List<TrackId>
    ) = playlistsImpl.updatePlaylist(
        token,
        playlistId,
        tracks
    )
}
