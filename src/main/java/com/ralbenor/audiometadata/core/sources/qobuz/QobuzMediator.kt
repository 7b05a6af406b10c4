/*
 * Adapts the Qobuz SDK to the app's catalogue source interface. Each override sends the stored
 * login token and an id converted from the app's string form to one qobuzSdk call (moveTrack and
 * deleteTrack make two), then turns the returned ApiResult into a FetchResult. SDK domain objects
 * are mapped into the app's own media implementations, each tagged with SourceType.QOBUZ. Paged
 * reads go through fetchPageWrapper, which pairs the server's total count with the mapped page.
 * Single values go through fetchWrapper, and write operations turn a failure into its message or
 * otherwise report Unit or the new id.
 */
package com.ralbenor.audiometadata.core.sources.qobuz

import android.util.Log

import com.common.ralbenor.network.PagedResult
import com.prirador.domain.entities.QobuzLogin
import com.prirador.domain.entities.ids.AlbumId
import com.prirador.domain.entities.ids.ArtistId
import com.prirador.domain.entities.ids.GenreId
import com.prirador.domain.entities.ids.PlaylistId
import com.prirador.domain.entities.ids.TrackId
import com.prirador.domain.entities.media.Album
import com.prirador.domain.entities.media.AlbumSummary
import com.prirador.domain.entities.media.AnnotatedText
import com.prirador.domain.entities.media.Artist
import com.prirador.domain.entities.media.ArtistSummary
import com.prirador.domain.entities.media.Biography
import com.prirador.domain.entities.media.CompositionalImage
import com.prirador.domain.entities.media.FavouriteAlbum
import com.prirador.domain.entities.media.FavouriteArtist
import com.prirador.domain.entities.media.FavouriteTrack
import com.prirador.domain.entities.media.FeaturedAlbums
import com.prirador.domain.entities.media.FeaturedPlaylist
import com.prirador.domain.entities.media.GenreSummary
import com.prirador.domain.entities.media.LastUpdate
import com.prirador.domain.entities.media.MediaType
import com.prirador.domain.entities.media.MetadataCategory
import com.prirador.domain.entities.media.PlaylistSummary
import com.prirador.domain.entities.media.PlaylistTrack
import com.prirador.domain.entities.media.Presetted
import com.prirador.domain.entities.media.SourceType
import com.prirador.domain.entities.media.Track
import com.prirador.domain.entities.media.UnavailablePlaylistTrack
import com.ralbenor.audiometadata.core.sources.FetchResult
import com.ralbenor.audiometadata.core.sources.secondsToString
import com.ralbenor.model.types.implementations.media.AlbumIdImpl
import com.ralbenor.model.types.implementations.media.AlbumImpl
import com.ralbenor.model.types.implementations.media.AlbumSummaryImpl
import com.ralbenor.model.types.implementations.media.ArtistIdImpl
import com.ralbenor.model.types.implementations.media.ArtistImpl
import com.ralbenor.model.types.implementations.media.ArtistSummaryImpl
import com.ralbenor.model.types.implementations.media.BannerImagesImpl
import com.ralbenor.model.types.implementations.media.FavouriteAlbumImpl
import com.ralbenor.model.types.implementations.media.FavouriteArtistImpl
import com.ralbenor.model.types.implementations.media.FavouriteTrackImpl
import com.ralbenor.model.types.implementations.media.FeaturedPlaylistImpl
import com.ralbenor.model.types.implementations.media.GenreIdImpl
import com.ralbenor.model.types.implementations.media.GenreSummaryImpl
import com.ralbenor.model.types.implementations.media.ImageSetImpl
import com.ralbenor.model.types.implementations.media.ImagesImpl
import com.ralbenor.model.types.implementations.media.LastUpdateImpl
import com.ralbenor.model.types.implementations.media.PlaylistIdImpl
import com.ralbenor.model.types.implementations.media.PlaylistSummaryImpl
import com.ralbenor.model.types.implementations.media.TrackIdImpl
import com.ralbenor.model.types.implementations.media.TrackImpl
import com.ralbenor.naimproduct.model.DevicePresetted
import com.ralbenor.qobuzsdk.ApiResult
import com.ralbenor.qobuzsdk.FeaturedPlaylistType
import com.ralbenor.qobuzsdk.QobuzSdk
import com.ralbenor.qobuzsdk.toQobuzAlbumId
import com.ralbenor.qobuzsdk.toQobuzArtistId
import com.ralbenor.qobuzsdk.toQobuzGenreId
import com.ralbenor.qobuzsdk.toQobuzPlaylistId
import com.ralbenor.qobuzsdk.toQobuzTrackId
import com.ralbenor.qobuzsdk.domain.Genre
import com.ralbenor.qobuzsdk.domain.TrackSummary
import com.ralbenor.types.UnixTimeImpl

import kotlin.math.roundToInt

/**
 * Holds only the SDK and the login given at construction and has no mutable state of its own.
 * Every request reads qobuzLogin.token at the moment it is made, not once at construction.
 */
class QobuzMediator(
    private val qobuzSdk: QobuzSdk,
    val qobuzLogin: QobuzLogin,
) : CatalogueSourceMediator {

    companion object {
        /**
         * Log tag used by fetchPageWrapper's failure log; the other wrappers and the write
         * operations do not log.
         */
        private const val TAG = "QobuzMediator"
    }

    /**
     * Makes the same getAlbums request as fetchAlbumSummaries and maps it the same way, so both
     * return one result for the same artist and offset.
     */
    override suspend fun fetchAlbums(
        artistId: ArtistId,
        offset: Int
    ): FetchResult<Pair<Int, List<AlbumSummary>>> {
        // The SDK call is an argument, so it completes before fetchPageWrapper runs; the wrapper
        // only inspects a finished ApiResult.
        return fetchPageWrapper(
            qobuzSdk.getAlbums(
                qobuzLogin.token,
                artistId.value.toQobuzArtistId(),
                offset
            )
        ) { value ->
            toAlbumSummary(value)
        }
    }

    /**
     * Maps one SDK track through toTrack, so the album and artist summaries nested in the track
     * are filled from that same response.
     */
    override suspend fun fetchTrack(trackId: TrackId): FetchResult<Track> {
        return fetchWrapper(
            qobuzSdk.getTrack(
                qobuzLogin.token,
                trackId.value.toQobuzTrackId()
            )
        ) { value ->
            toTrack(value)
        }
    }

    /**
     * One request yields both the album header and its track list. The tracks are mapped with
     * toTrack, and toAlbum also counts the same list for its NUMBER_OF_TRACKS metadata entry.
     */
    override suspend fun fetchAlbum(albumId: AlbumId): FetchResult<Pair<Album, List<Track>>> {
        return fetchWrapper(
            qobuzSdk.getAlbum(
                qobuzLogin.token,
                albumId.value.toQobuzAlbumId()
            )
        ) { value ->
            Pair(toAlbum(value), value.tracks.map { toTrack(it) })
        }
    }

    /**
     * The SDK value is pair-like: its first element becomes the Artist, while the whole value is
     * handed to QobuzArtistBiography.
     */
    override suspend fun fetchArtist(artistId: ArtistId): FetchResult<Pair<Artist, Biography>> {
        return fetchWrapper(
            qobuzSdk.getArtist(
                qobuzLogin.token,
                artistId.value.toQobuzArtistId()
            )
        ) { value ->
            Pair(toArtist(value.first), QobuzArtistBiography(value))
        }
    }

    /**
     * The four SDK timestamps are passed by position, so their order (albums, artists, tracks,
     * playlists) must match LastUpdateImpl's parameter order.
     */
    override suspend fun fetchLastUpdate(): FetchResult<LastUpdate> {
        return fetchWrapper(
            qobuzSdk.lastUpdate(
                qobuzLogin.token,
            )
        ) { value ->
            LastUpdateImpl(
                UnixTimeImpl(value.albums),
                UnixTimeImpl(value.artists),
                UnixTimeImpl(value.tracks),
                UnixTimeImpl(value.playlists)
            )
        }
    }

    /**
     * Offset is passed through unchanged, and the result pairs the server's total favourite count
     * with this page.
     */
    override suspend fun fetchFavouriteTracks(offset: Int): FetchResult<Pair<Int, List<FavouriteTrack>>> {
        return fetchPageWrapper(
            qobuzSdk.getFavouriteTracks(
                qobuzLogin.token,
                offset
            )
        ) { value ->
            toFavouriteTrack(value)
        }
    }

    /**
     * Same paging pattern as fetchFavouriteTracks, with each entry mapped through
     * toFavouriteAlbum.
     */
    override suspend fun fetchFavouriteAlbums(offset: Int): FetchResult<Pair<Int, List<FavouriteAlbum>>> {
        return fetchPageWrapper(
            qobuzSdk.getFavouriteAlbums(
                qobuzLogin.token,
                offset
            )
        ) { value ->
            toFavouriteAlbum(value)
        }
    }

    /**
     * Same paging pattern, with each entry mapped through toFavouriteArtist so the favourited time
     * is kept.
     */
    override suspend fun fetchFavouriteArtists(offset: Int): FetchResult<Pair<Int, List<FavouriteArtist>>> {
        return fetchPageWrapper(
            qobuzSdk.getFavouriteArtists(
                qobuzLogin.token,
                offset
            )
        ) { value ->
            toFavouriteArtist(value)
        }
    }

    /**
     * Playlists the user has marked as favourite, returned as summaries with the server's total
     * count.
     */
    override suspend fun fetchFavouritePlaylists(offset: Int): FetchResult<Pair<Int, List<PlaylistSummary>>> {
        return fetchPageWrapper(
            qobuzSdk.getFavoritePlaylists(
                qobuzLogin.token,
                offset
            )
        ) { value ->
            toPlaylistSummary(value)
        }
    }

    /**
     * Always requests EDITOR_PICKS with a null tag. An empty genres set becomes an empty id list
     * for the SDK.
     */
    override suspend fun fetchQobuzFeaturedPlaylists(
        offset: Int,
        genres: Set<GenreId>
    ): FetchResult<Pair<Int, List<PlaylistSummary>>> {
        return fetchPageWrapper(
            qobuzSdk.getFeaturedPlaylists(
                qobuzLogin.token,
                FeaturedPlaylistType.EDITOR_PICKS,
                offset,
                genres.map { it.value.toQobuzGenreId() },
                null
            )
        ) { value ->
            toPlaylistSummary(value)
        }
    }

    /**
     * Purchased tracks come back as plain Track values; no purchase time is carried over.
     */
    override suspend fun fetchPurchasedTracks(offset: Int): FetchResult<Pair<Int, List<Track>>> {
        return fetchPageWrapper(qobuzSdk.getPurchasedTracks(qobuzLogin.token, offset)) { value ->
            toTrack(value)
        }
    }

    /**
     * Purchased albums are mapped through the same toAlbumSummary as every other album list.
     */
    override suspend fun fetchPurchasedAlbums(offset: Int): FetchResult<Pair<Int, List<AlbumSummary>>> {
        return fetchPageWrapper(qobuzSdk.getPurchasedAlbums(qobuzLogin.token, offset)) { value ->
            toAlbumSummary(value)
        }
    }

    /**
     * Identical to the overload without a tag except that tag is passed to the SDK where that
     * overload passes null.
     */
    override suspend fun fetchQobuzFeaturedPlaylists(
        tag: String,
        offset: Int,
        genres: Set<GenreId>
    ): FetchResult<Pair<Int, List<PlaylistSummary>>> {
        return fetchPageWrapper(
            qobuzSdk.getFeaturedPlaylists(
                qobuzLogin.token,
                FeaturedPlaylistType.EDITOR_PICKS,
                offset,
                genres.map { it.value.toQobuzGenreId() },
                tag
            )
        ) { value ->
            toPlaylistSummary(value)
        }
    }

    /**
     * The app's featured-album choice is translated into the SDK's own enum of the same name.
     */
    override suspend fun fetchQobuzFeaturedAlbums(
        featured: FeaturedAlbums,
        offset: Int,
        genres: Set<GenreId>
    ): FetchResult<Pair<Int, List<AlbumSummary>>> {
        // Because this when is used as a value, it must cover every FeaturedAlbums case; adding a
        // case without a mapping here stops the build.
        return fetchPageWrapper(
            qobuzSdk.getRecommendedAlbumsList(
                qobuzLogin.token,
                when (featured) {
                    FeaturedAlbums.QOBUZ_NEW_RELEASES -> com.ralbenor.qobuzsdk.FeaturedAlbums.NEW_RELEASES
                    FeaturedAlbums.QOBUZ_RECENT_RELEASES -> com.ralbenor.qobuzsdk.FeaturedAlbums.RECENT_RELEASES
                    FeaturedAlbums.QOBUZ_PRESS_AWARDS -> com.ralbenor.qobuzsdk.FeaturedAlbums.PRESS_AWARDS
                    FeaturedAlbums.QOBUZ_MOST_STREAMED -> com.ralbenor.qobuzsdk.FeaturedAlbums.MOST_STREAM
                },
                offset,
                genres.map { it.value.toQobuzGenreId() }
            )
        ) { value -> toAlbumSummary(value) }

    }

    /**
     * Similar artists are mapped to full Artist values, including album count and images.
     */
    override suspend fun fetchSimilarArtists(
        artistId: ArtistId,
        offset: Int
    ): FetchResult<Pair<Int, List<Artist>>> {
        return fetchPageWrapper(
            qobuzSdk.getSimilarArtists(
                qobuzLogin.token,
                artistId.value.toQobuzArtistId(),
                offset
            )
        ) { value ->
            toArtist(value)
        }
    }

    /**
     * Same request and mapping as fetchAlbums.
     */
    override suspend fun fetchAlbumSummaries(
        artistId: ArtistId,
        offset: Int
    ): FetchResult<Pair<Int, List<AlbumSummary>>> {
        return fetchPageWrapper(
            qobuzSdk.getAlbums(
                qobuzLogin.token,
                artistId.value.toQobuzArtistId(),
                offset
            )
        ) { value ->
            toAlbumSummary(value)
        }
    }

    /**
     * Paged tracks by this artist, each mapped through toTrack.
     */
    override suspend fun fetchArtistTracks(
        artistId: ArtistId,
        offset: Int
    ): FetchResult<Pair<Int, List<Track>>> {
        return fetchPageWrapper(
            qobuzSdk.getTracks(
                qobuzLogin.token,
                artistId.value.toQobuzArtistId(),
                offset
            )
        ) { value ->
            toTrack(value)
        }
    }

    /**
     * getTopTracks takes no offset, so the offset argument does not change the request. The total
     * is the list length, so ten tracks give Pair(10, tracks).
     */
    override suspend fun fetchArtistTopTracks(
        artistId: ArtistId,
        offset: Int
    ): FetchResult<Pair<Int, List<Track>>> {
        // fetchWrapper is used here, not fetchPageWrapper, because the SDK returns a plain list
        // rather than a paged result.
        val tracks = fetchWrapper(
            qobuzSdk.getTopTracks(
                qobuzLogin.token,
                artistId.value.toQobuzArtistId()
            )
        ) { value -> value.map { toTrack(it) } }

        // A failure returns early, so the success reads below run only after a failure-free fetch.
        tracks.failure?.let { return FetchResult.failure(it) }

        return FetchResult.success<Pair<Int, List<Track>>>(
            Pair(
                tracks.success!!.size,
                tracks.success!!
            )
        )
    }

    /**
     * Returns the total entry count, the playlist summary and this page of entries, all from one
     * getPlaylist call.
     */
    override suspend fun fetchPlaylist(
        playlistId: PlaylistId,
        offset: Int
    ): FetchResult<Triple<Int, PlaylistSummary, List<PlaylistTrack>>> {
        // The total comes from the tracks page, so it counts entries across the whole playlist,
        // not just this page.
        return fetchWrapper(qobuzSdk.getPlaylist(
            qobuzLogin.token,
            playlistId.value.toQobuzPlaylistId(),
            offset
        )) { value ->
            Triple(
                value.tracks.page.totalSize,
                toPlaylistSummary(value),
                value.tracks.result.map { summary ->
                    val track = toTrack(summary)
                    // Every entry is mapped to a Track first; the streamable flag then picks the
                    // wrapper. A page whose entries are streamable true then false yields
                    // Available, then Unavailable.
                    if (summary.streamable)
                        PlaylistTrack.Available(track)
                    else
                        PlaylistTrack.Unavailable(UnavailableQobuzTrack(track))
                }
            )
        }
    }

    /**
     * Only the result list of the SDK page is mapped, and its total count is dropped.
     */
    override suspend fun fetchEditablePlaylists(): FetchResult<List<PlaylistSummary>> {
        val fetch = fetchWrapper(qobuzSdk.getUsersPlaylists(qobuzLogin.token))

        // The let block always returns, so the elvis branch runs only when success is null.
        fetch.success?.let {
            return FetchResult.success<List<PlaylistSummary>>(
                it.result.map {
                    toPlaylistSummary(it)
                }
            )
        } ?: return FetchResult.failure(fetch.failure!!)
    }

    /**
     * Same shape as fetchEditablePlaylists, using the subscribed playlists request.
     */
    override suspend fun fetchSubscribedPlaylists(): FetchResult<List<PlaylistSummary>> {
        val fetch = fetchWrapper(qobuzSdk.getSubscribedPlaylists(qobuzLogin.token))

        fetch.success?.let {
            return FetchResult.success<List<PlaylistSummary>>(
                it.result.map {
                    toPlaylistSummary(it)
                }
            )
        } ?: return FetchResult.failure(fetch.failure!!)
    }

    /**
     * The SDK returns the new playlist's id, which is stringified into a PlaylistIdImpl so it can
     * be passed back to addTracks, rename or delete.
     */
    override suspend fun createPlaylist(
        name: String,
        tracks: List<TrackId>
    ): FetchResult<PlaylistId> {
        // Track ids are converted in list order; an empty list is passed through as an empty list.
        val result = qobuzSdk.createPlaylist(qobuzLogin.token, name, tracks.map {
            it.value.toQobuzTrackId()
        })

        return result.failure?.let {
            FetchResult.failure(it.message)
        } ?: FetchResult.success<PlaylistId>(PlaylistIdImpl(result.success!!.toString(), SourceType.QOBUZ)
        )
    }

    /**
     * Tracks are added in the given list order. A failure reports the SDK message, and anything
     * else reports Unit.
     */
    override suspend fun addTracks(
        playlistId: PlaylistId,
        tracks: List<TrackId>
    ): FetchResult<Unit> {
        val result = qobuzSdk.addTracks(
            qobuzLogin.token,
            playlistId.value.toQobuzPlaylistId(),
            tracks.map { it.value.toQobuzTrackId() }
        )

        return result.failure?.let {
            FetchResult.failure(it.message)
        } ?: FetchResult.success(Unit)
    }

    /**
     * Deletes the whole playlist; the result carries no data beyond success or the failure
     * message.
     */
    override suspend fun delete(playlistId: PlaylistId): FetchResult<Unit> {
        val result = qobuzSdk.delete(
            qobuzLogin.token,
            playlistId.value.toQobuzPlaylistId()
        )

        return result.failure?.let {
            FetchResult.failure(it.message)
        } ?: FetchResult.success(Unit)
    }

    /**
     * Subscribing follows the same failure-or-Unit pattern as the other playlist writes.
     */
    override suspend fun subscribe(playlistId: PlaylistId): FetchResult<Unit> {
        val result = qobuzSdk.subscribeToPlaylist(
            qobuzLogin.token,
            playlistId.value.toQobuzPlaylistId()
        )

        return result.failure?.let {
            FetchResult.failure(it.message)
        } ?: FetchResult.success(Unit)
    }

    /**
     * Mirror of subscribe, calling the SDK's unsubscribe request.
     */
    override suspend fun unsubscribe(playlistId: PlaylistId): FetchResult<Unit> {
        val result = qobuzSdk.unsubscribeToPlaylist(
            qobuzLogin.token,
            playlistId.value.toQobuzPlaylistId()
        )

        return result.failure?.let {
            FetchResult.failure(it.message)
        } ?: FetchResult.success(Unit)
    }

    /**
     * newName is sent unchanged; any checks on it are left to the SDK and the server.
     */
    override suspend fun rename(playlistId: PlaylistId, newName: String): FetchResult<Unit> {
        val result = qobuzSdk.renamePlaylist(
            qobuzLogin.token,
            playlistId.value.toQobuzPlaylistId(),
            newName
        )

        return result.failure?.let {
            FetchResult.failure(it.message)
        } ?: FetchResult.success(Unit)
    }

    /**
     * Works on positions in the playlist rather than track ids, so it needs a read before the
     * write to find the entry being moved.
     */
    override suspend fun moveTrack(
        playlistId: PlaylistId,
        fromIndex: Int,
        toIndex: Int
    ): FetchResult<Unit> {
        // Look up the playlist entry at fromIndex to get its playlist track id
        val playlist = qobuzSdk.getPlaylist(
            qobuzLogin.token,
            playlistId.value.toQobuzPlaylistId(),
            fromIndex,
            1
        )
        // The failure message is read only when isSuccessful is false.
        if (!playlist.isSuccessful) {
            return FetchResult.failure(playlist.failure!!.message)
        }
        // The move and remove calls take the playlist entry id from this lookup, not the catalogue
        // track id. An index past the end returns an empty page, which is returned as a failure.
        val entry = playlist.success!!.tracks.result.firstOrNull()
            ?: return FetchResult.failure("No playlist entry at index $fromIndex")
        // Several entries in one playlist can hold the same catalogue track, so the entry id picks
        // out the single entry at fromIndex.
        val trackId = entry.playlistTrackId

        // Only the one entry id is moved, so other copies of the same track stay where they are.
        val trackUnixTime = qobuzSdk.moveTracks(
            qobuzLogin.token,
            playlistId.value.toQobuzPlaylistId(),
            listOf(trackId),
            if (toIndex > fromIndex) {
                toIndex + 1
            } else {
                toIndex
            }
        )

        // The return inside let exits the method, so the elvis branch is reached only when there
        // is no failure.
        return trackUnixTime.failure?.let {
            return FetchResult.failure(it.message)
        } ?: return FetchResult.success(Unit)
    }

    /**
     * Works like moveTrack: a one-entry page read at index finds the playlist entry id, then only
     * that entry is removed. An out-of-range index returns a failure.
     */
    override suspend fun deleteTrack(playlistId: PlaylistId, index: Int): FetchResult<Unit> {
        // Look up the playlist entry at index to get its playlist track id
        val playlist = qobuzSdk.getPlaylist(
            qobuzLogin.token,
            playlistId.value.toQobuzPlaylistId(),
            index,
            1
        )
        // As in moveTrack, a failed lookup returns its message before any removal is tried.
        if (!playlist.isSuccessful) {
            return FetchResult.failure(playlist.failure!!.message)
        }
        // An index past the end gives an empty page, so firstOrNull is null and nothing is
        // removed.
        val entry = playlist.success!!.tracks.result.firstOrNull()
            ?: return FetchResult.failure("No playlist entry at index $index")
        val trackId = entry.playlistTrackId

        // Removes by playlist entry id, so only the entry at index goes, even when the same track
        // appears elsewhere in the playlist.
        val trackUnixTime = qobuzSdk.removeTracks(
            qobuzLogin.token,
            playlistId.value.toQobuzPlaylistId(),
            listOf(trackId)
        )

        return trackUnixTime.failure?.let {
            return FetchResult.failure(it.message)
        } ?: return FetchResult.success(Unit)
    }

    /**
     * Sets or clears the favourite flag on a track according to isFavourite. The SDK overload is
     * chosen by the type of the converted id.
     */
    override suspend fun setFavourite(trackId: TrackId, isFavourite: Boolean): FetchResult<Unit> {
        val result = qobuzSdk.setFavourite(
            qobuzLogin.token,
            trackId.value.toQobuzTrackId(),
            isFavourite
        )

        return result.failure?.let {
            FetchResult.failure(it.message)
        } ?: FetchResult.success(Unit)
    }

    /**
     * Album variant of setFavourite, with the same failure-or-Unit result.
     */
    override suspend fun setFavourite(
        albumId: AlbumId,
        isFavourite: Boolean
    ): FetchResult<Unit> {
        val result = qobuzSdk.setFavourite(
            qobuzLogin.token,
            albumId.value.toQobuzAlbumId(),
            isFavourite
        )

        return result.failure?.let {
            FetchResult.failure(it.message)
        } ?: FetchResult.success(Unit)
    }

    /**
     * Artist variant of setFavourite, with the same failure-or-Unit result.
     */
    override suspend fun setFavourite(
        artistId: ArtistId,
        isFavourite: Boolean
    ): FetchResult<Unit> {
        val result = qobuzSdk.setFavourite(
            qobuzLogin.token,
            artistId.value.toQobuzArtistId(),
            isFavourite
        )

        return result.failure?.let {
            FetchResult.failure(it.message)
        } ?: FetchResult.success(Unit)
    }

    /**
     * The SDK's Boolean is passed through unmapped by the single-argument fetchWrapper.
     */
    override suspend fun fetchFavouriteStatus(trackId: TrackId): FetchResult<Boolean> {
        return fetchWrapper(
            qobuzSdk.isFavourite(
                qobuzLogin.token,
                trackId.value.toQobuzTrackId()
            )
        )
    }

    /**
     * Album variant of the favourite status check.
     */
    override suspend fun fetchFavouriteStatus(albumId: AlbumId): FetchResult<Boolean> {
        return fetchWrapper(
            qobuzSdk.isFavourite(
                qobuzLogin.token,
                albumId.value.toQobuzAlbumId()
            )
        )
    }

    /**
     * Artist variant of the favourite status check.
     */
    override suspend fun fetchFavouriteStatus(artistId: ArtistId): FetchResult<Boolean> {
        return fetchWrapper(
            qobuzSdk.isFavourite(
                qobuzLogin.token,
                artistId.value.toQobuzArtistId()
            )
        )

    }

    /**
     * Builds the same (total, page) pair as fetchPageWrapper, but through fetchWrapper, so search
     * failures are not logged.
     */
    override suspend fun fetchSearchTracks(
        searchTerm: String,
        offset: Int
    ): FetchResult<Pair<Int, List<Track>>> {
        return fetchWrapper(qobuzSdk.searchTracks(qobuzLogin.token, searchTerm, offset)) { value ->
            Pair(
                value.page.totalSize,
                value.result.map { toTrack(it) }
            )
        }
    }

    /**
     * Album search results are mapped through toAlbumSummary, with the server's total count first.
     */
    override suspend fun fetchSearchAlbums(
        searchTerm: String,
        offset: Int
    ): FetchResult<Pair<Int, List<AlbumSummary>>> {
        return fetchWrapper(qobuzSdk.searchAlbums(qobuzLogin.token, searchTerm, offset)) { value ->
            Pair(
                value.page.totalSize,
                value.result.map { toAlbumSummary(it) }
            )
        }

    }

    /**
     * Artist search results become full Artist values, with the server's total count first.
     */
    override suspend fun fetchSearchArtists(
        searchTerm: String,
        offset: Int
    ): FetchResult<Pair<Int, List<Artist>>> {
        return fetchWrapper(qobuzSdk.searchArtists(qobuzLogin.token, searchTerm, offset)) { value ->
            Pair(
                value.page.totalSize,
                value.result.map { toArtist(it) }
            )
        }

    }

    /**
     * Playlist search results are mapped through toPlaylistSummary, with the server's total count
     * first.
     */
    override suspend fun fetchSearchPlaylists(
        searchTerm: String,
        offset: Int
    ): FetchResult<Pair<Int, List<PlaylistSummary>>> {
        return fetchWrapper(qobuzSdk.searchPlaylists(qobuzLogin.token, searchTerm, offset)) { value ->
            Pair(
                value.page.totalSize,
                value.result.map { toPlaylistSummary(it) }
            )
        }

    }

    /**
     * Not part of the mediator interface. Each tag's slug and titles are copied, and the slug is
     * the value the tag overload of fetchQobuzFeaturedPlaylists takes.
     */
    suspend fun fetchFeaturedPlaylistTags(): FetchResult<List<FeaturedPlaylist>> {
        return fetchWrapper(qobuzSdk.getFeaturedPlaylistTags(qobuzLogin.token)) { value ->
            value.map { tag ->
                FeaturedPlaylistImpl(tag.slug, tag.titles)
            }
        }
    }

    /**
     * Genres get CompositionalImage.noImage because only the id and name are taken from the SDK
     * genre.
     */
    override suspend fun fetchGenres(): FetchResult<List<GenreSummary>> {
        return fetchWrapper(
            qobuzSdk.getGenres(qobuzLogin.token)
        ) { value ->
            value.map { genre ->
                GenreSummaryImpl(
                    id = genre.createGenreId(),
                    name = genre.name,
                    images = CompositionalImage.noImage
                )
            }
        }
    }

    /**
     * Turns a stored device preset into a typed Presetted by wrapping its qobuzId in the id type
     * that matches the preset's media type.
     */
    fun getPresetted(devicePreset: DevicePresetted.Qobuz): Presetted {
        return when (devicePreset.mediaType) {
            MediaType.Track -> Presetted.Track(TrackIdImpl(devicePreset.qobuzId, SourceType.QOBUZ))
            MediaType.Album -> Presetted.Album(AlbumIdImpl(devicePreset.qobuzId, SourceType.QOBUZ))
            MediaType.Artist -> Presetted.Artist(
                ArtistIdImpl(
                    devicePreset.qobuzId,
                    SourceType.QOBUZ
                )
            )

            MediaType.Playlist -> Presetted.Playlist(
                PlaylistIdImpl(
                    devicePreset.qobuzId,
                    SourceType.QOBUZ
                )
            )

            // Media types that are not Qobuz catalogue items cannot form a Qobuz preset, so they
            // throw IllegalArgumentException instead of returning a value.
            MediaType.IRadio,
            MediaType.Fm,
            MediaType.Dab,
            MediaType.Spotify ->
                throw IllegalArgumentException("Attempting to create a Qobuz Preset for ${devicePreset.mediaType}")
        }
    }

    /**
     * Turns a paged SDK result into (total count, mapped page), and logs any failure under TAG
     * before returning it.
     */
    private fun <T, U> fetchPageWrapper(
        page: ApiResult<PagedResult<T>>,
        mapToResult: (T) -> U
    ): FetchResult<Pair<Int, List<U>>> {

        return if (page.isSuccessful) {
            val pagedResult = page.success!!
            object : FetchResult<Pair<Int, List<U>>> {
                /**
                 * The mapper runs once, eagerly, as the object is built. A page with totalSize 120
                 * and 50 results gives Pair(120, 50 mapped items).
                 */
                override val success: Pair<Int, List<U>>? =
                    Pair(pagedResult.page.totalSize, pagedResult.result.map { mapToResult(it) })
                override val failure: String? = null
            }
        } else {
            Log.e(TAG, page.failure!!.message)
            // The failure object carries only the message, so callers see a String and not the
            // SDK's error type.
            object : FetchResult<Pair<Int, List<U>>> {
                override val success: Pair<Int, List<U>>? = null
                override val failure: String? = page.failure?.message
            }
        }
    }

    /**
     * Chooses its branch by whether success is non-null, not by isSuccessful, so a null success
     * value is handled like a failure and takes its message from result.failure.
     */
    private fun <T> fetchWrapper(result: ApiResult<T>): FetchResult<T> {
        return result.success?.run {
            val value = this
            object : FetchResult<T> {
                override val success: T? = value
                override val failure: String? = null
            }
        } ?: run {
            object : FetchResult<T> {
                override val success: T? = null
                override val failure: String? = result.failure?.message
            }
        }
    }

    /**
     * Same selection rule as the single-argument form, but mapToResult runs once while the success
     * object is built, so any exception it throws reaches the caller of the fetch method.
     */
    private fun <T, U> fetchWrapper(
        result: ApiResult<T>,
        mapToResult: (T) -> U
    ): FetchResult<U> {

        return result.success?.run {
            val value = this
            object : FetchResult<U> {
                override val success: U? = mapToResult(value)
                override val failure: String? = null
            }
        } ?: run {
            object : FetchResult<U> {
                override val success: U? = null
                override val failure: String? = result.failure?.message
            }
        }
    }

    /**
     * playKey and id are both built from the same SDK id string, and isAvailable copies the
     * streamable flag that fetchPlaylist also uses.
     */
    private fun toTrack(trackSummary: TrackSummary): Track {
        return TrackImpl(
            id = trackSummary.createTrackId(),
            name = trackSummary.title,
            number = trackSummary.trackNumber,
            playKey = trackSummary.id.toString(),
            source = SourceType.QOBUZ,
            hiresStreamable = trackSummary.hiresStreamable,
            isAvailable = trackSummary.streamable,
            durationInSeconds = trackSummary.durationInSeconds,
            album = toAlbumSummary(trackSummary.album),
            artist = toArtistSummary(trackSummary.artist)
        )
    }

    /**
     * The SDK favourite is passed straight to toTrack, so it must be usable as a TrackSummary. Its
     * favourited time is converted from seconds since the epoch.
     */
    private fun toFavouriteTrack(favouriteTrack: com.ralbenor.qobuzsdk.domain.FavouriteTrack): FavouriteTrack {
        return FavouriteTrackImpl(
            track = toTrack(favouriteTrack),
            favouritedAt = UnixTimeImpl(favouriteTrack.favouritedAt.secondsSinceEpoch)
        )
    }

    /**
     * The artist is mapped to a summary only, with no images or album count.
     */
    private fun toAlbumSummary(albumSummary: com.ralbenor.qobuzsdk.domain.AlbumSummary): AlbumSummary {
        return AlbumSummaryImpl(
            id = albumSummary.createAlbumId(),
            name = albumSummary.title,
            images = ImagesImpl(albumSummary.images),
            source = SourceType.QOBUZ,
            trackCount = albumSummary.trackCount,
            hiresStreamable = albumSummary.hiresStreamable,
            artist = toArtistSummary(albumSummary.artist),
        )
    }

    /**
     * The SDK favourite album is passed to toAlbumSummary as an album summary, and its favourited
     * time is added alongside.
     */
    private fun toFavouriteAlbum(favouriteAlbum: com.ralbenor.qobuzsdk.domain.FavouriteAlbum): FavouriteAlbum {
        return FavouriteAlbumImpl(
            albumSummary = toAlbumSummary(favouriteAlbum),
            favouritedAt = UnixTimeImpl(favouriteAlbum.favouritedAt.secondsSinceEpoch)
        )
    }

    /**
     * Builds the album detail view. Optional metadata keys are added only when the SDK value is
     * present, while NUMBER_OF_TRACKS is always set.
     */
    private fun toAlbum(album: com.ralbenor.qobuzsdk.domain.Album): Album {
        val metadata = mutableMapOf<MetadataCategory, String>()

        album.copyright?.let {
            metadata[MetadataCategory.COPYRIGHT] = it
        }

        album.duration?.let {
            metadata[MetadataCategory.DURATION] =
                secondsToString(it.toInt())
        }
        album.maximumBitDepth?.let {
            // Bit depth is written as a whole number, so 24.0 becomes "24".
            metadata[MetadataCategory.BITDEPTH] = it.toInt().toString()
        }
        album.maximumSamplingRate?.let {
            val samplingRate = it.toDouble()
            // A whole-valued rate prints without a decimal point and others keep their fraction,
            // so 96.0 gives "96" and 44.1 gives "44.1".
            if (samplingRate.roundToInt().toDouble() == samplingRate) {
                metadata[MetadataCategory.SAMPLING_RATE] = samplingRate.roundToInt().toString()
            } else {
                metadata[MetadataCategory.SAMPLING_RATE] = samplingRate.toString()
            }
        }
        // This count comes from the tracks actually returned, while the trackCount field below
        // comes from the SDK's own trackCount value.
        metadata[MetadataCategory.NUMBER_OF_TRACKS] = album.tracks.size.toString()

        // explicitLyrics is always false and volumes always 1. The description becomes a single
        // plain-text element.
        return AlbumImpl(
            id = album.createAlbumId(),
            name = album.title,
            images = ImagesImpl(album.images),
            source = SourceType.QOBUZ,
            artist = toArtistSummary(album.artist),
            description = listOf(AnnotatedText.Text(album.description)),
            trackCount = album.trackCount,
            hiresStreamable = album.hiresStreamable,
            explicitLyrics = false,
            releaseDate = UnixTimeImpl(album.releaseDate.secondsSinceEpoch),
            volumes = 1,
            metadata = metadata

        )
    }

    /**
     * Summary form carrying only the id, name and source, used wherever a track or album nests its
     * artist.
     */
    private fun toArtistSummary(artistSummary: com.ralbenor.qobuzsdk.domain.ArtistSummary): ArtistSummary {
        return ArtistSummaryImpl(
            id = artistSummary.createArtistId(),
            name = artistSummary.name,
            source = SourceType.QOBUZ
        )
    }

    /**
     * Artist images are wrapped as a single image set, unlike playlists, which use Multiple.
     */
    private fun toArtist(artist: com.ralbenor.qobuzsdk.domain.Artist): Artist {
        return ArtistImpl(
            id = artist.createArtistId(),
            albumCount = artist.albumCount,
            images = CompositionalImage.Single(ImagesImpl(artist.images)),
            name = artist.name,
            source = SourceType.QOBUZ,
        )
    }

    /**
     * The SDK favourite artist is passed to toArtist as an artist, and its favourited time is
     * added alongside.
     */
    private fun toFavouriteArtist(favouriteArtist: com.ralbenor.qobuzsdk.domain.FavouriteArtist): FavouriteArtist {
        return FavouriteArtistImpl(
            artist = toArtist(favouriteArtist),
            favouritedAt = UnixTimeImpl(favouriteArtist.favouritedAt.secondsSinceEpoch)
        )
    }

    /**
     * A missing description or owner name becomes an empty string, so the summary never holds null
     * for either.
     */
    private fun toPlaylistSummary(playlistSummary: com.ralbenor.qobuzsdk.domain.PlaylistSummary): PlaylistSummary =
        PlaylistSummaryImpl(
            id = playlistSummary.createPlaylistId(),
            banners = BannerImagesImpl(playlistSummary.banners),
            description = playlistSummary.description ?: "",
            images = CompositionalImage.Multiple(ImageSetImpl(playlistSummary.images)),
            owner = playlistSummary.owner.name ?: "",
            source = SourceType.QOBUZ,
            title = playlistSummary.name,
            createdAt = UnixTimeImpl(playlistSummary.createdAt.secondsSinceEpoch),
            modifiedAt = UnixTimeImpl(playlistSummary.modifiedAt.secondsSinceEpoch)
        )

    /**
     * Also serves full SDK albums in toAlbum and fetchAlbum, which are passed as album summaries.
     */
    private fun com.ralbenor.qobuzsdk.domain.AlbumSummary.createAlbumId(): AlbumId =
        AlbumIdImpl(this.id.toString(), SourceType.QOBUZ)

    /**
     * Delegates to the ArtistId extension so artist summaries and full artists produce identical
     * ids.
     */
    private fun com.ralbenor.qobuzsdk.domain.ArtistSummary.createArtistId(): ArtistId =
        this.id.createArtistId()

    /**
     * The SDK artist id is stringified and tagged with SourceType.QOBUZ.
     */
    private fun com.ralbenor.qobuzsdk.domain.ArtistId.createArtistId(): ArtistId =
        ArtistIdImpl(this.toString(), SourceType.QOBUZ)

    /**
     * The numeric SDK id is stringified; toTrack uses the same string as the playKey.
     */
    private fun TrackSummary.createTrackId(): TrackId =
        TrackIdImpl(this.id.toString(), SourceType.QOBUZ)

    /**
     * Playlist ids are built the same way createPlaylist builds them, so a newly created id
     * matches the ids later read back.
     */
    private fun com.ralbenor.qobuzsdk.domain.PlaylistSummary.createPlaylistId(): PlaylistId =
        PlaylistIdImpl(this.id.toString(), SourceType.QOBUZ)

    /**
     * The id string built here is what fetchQobuzFeaturedPlaylists later turns back into a Qobuz
     * genre id.
     */
    private fun Genre.createGenreId(): GenreId =
        GenreIdImpl(this.id.toString(), SourceType.QOBUZ)
}
