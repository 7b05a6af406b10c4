/*
 * Keeps an in-memory copy of the signed-in Qobuz user's favourite albums, tracks and artists, and
 * hands playlist requests to QobuzPlaylists. Every change goes to the remote service through
 * QobuzMediator first, and only then is the matching local CollectionActor updated. A refresh
 * compares the service's last-update stamps with the stored ones and launches a background full
 * refetch for each type whose stamp changed. A new credential emission starts a full refresh, and
 * refreshes closer together than the minimum interval are skipped. Reads either query the actors
 * directly or map their output flows, filtered by product feature and by the current login id.
 */
package com.ralbenor.model.favourites.implementation.favourites

import com.prirador.domain.entities.QobuzLogin
import com.prirador.domain.entities.ids.AlbumId
import com.prirador.domain.entities.ids.ArtistId
import com.prirador.domain.entities.ids.AudioId
import com.prirador.domain.entities.ids.FavouriteId
import com.prirador.domain.entities.ids.Favourited
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.ids.TrackId
import com.prirador.domain.entities.logging.LogLevel
import com.prirador.domain.entities.media.Album
import com.prirador.domain.entities.media.Artist
import com.prirador.domain.entities.media.Favourite
import com.prirador.domain.entities.media.FavouriteAlbum
import com.prirador.domain.entities.media.FavouriteArtist
import com.prirador.domain.entities.media.FavouriteTrack
import com.prirador.domain.entities.media.LastUpdate
import com.prirador.domain.entities.media.MediaType
import com.prirador.domain.entities.media.PlaylistSummary
import com.prirador.domain.entities.media.SourceType
import com.prirador.domain.entities.media.Track
import com.prirador.domain.telemetry.InAppLogger
import com.ralbenor.audiometadata.core.sources.FetchResult
import com.ralbenor.audiometadata.core.sources.qobuz.QobuzMediator
import com.ralbenor.model.favourites.implementation.logGroup
import com.ralbenor.model.favourites.implementation.favourites.FavouriteDataSource.FavouriteFailure
import com.ralbenor.model.favourites.implementation.favourites.FavouriteDataSource.UnFavouriteFailure
import com.ralbenor.model.favourites.implementation.playlists.QobuzPlaylists
import com.ralbenor.model.types.CollectionActor
import com.ralbenor.model.types.implementations.media.FavouriteAlbumImpl
import com.ralbenor.model.types.implementations.media.FavouriteArtistImpl
import com.ralbenor.model.types.implementations.media.FavouriteTrackImpl
import com.ralbenor.naimproduct.model.ProductFeature
import com.ralbenor.naimproductrepository.models.NaimProducts
import com.ralbenor.types.Acknowledgement
import com.ralbenor.types.UnixTimeImpl

import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map

import timber.log.Timber

/**
 * Entries are stored in three separate actors, one per media type, so lookups by FavouriteId may
 * search up to three collections before falling back to playlists.
 */
internal class QobuzFavourites(
    private val qobuzMediator: QobuzMediator,
    private val naimProducts: NaimProducts,
    modelScope: CoroutineScope,
    private val qobuzLogin: QobuzLogin,
    private val playlists: QobuzPlaylists,
    private val logger: InAppLogger
) : FavouriteDataSource {
    /**
     * Shared shape of a stored favourite: the FavouriteId used for id-based lookups, and the login
     * id that was current when the entry was built.
     */
    interface QobuzFavouriteEntry {
        val favouriteId: FavouriteId
        val userId: Long
    }

    data class AlbumEntry(
        override val favouriteId: FavouriteId,
        val albumId: AlbumId,
        override val userId: Long,
        val album: FavouriteAlbum
    ) : QobuzFavouriteEntry

    data class TrackEntry(
        override val favouriteId: FavouriteId,
        val trackId: TrackId,
        override val userId: Long,
        val track: FavouriteTrack
    ) : QobuzFavouriteEntry

    data class ArtistEntry(
        override val favouriteId: FavouriteId,
        val artistId: ArtistId,
        override val userId: Long,
        val artist: FavouriteArtist
    ) : QobuzFavouriteEntry

    /**
     * Child scope that inherits modelScope's context, so the credential collector and the
     * background refetches run in modelScope's context under the "QobuzFavouritesDatabase"
     * coroutine name.
     */
    private val scope = CoroutineScope(modelScope.coroutineContext + CoroutineName("QobuzFavouritesDatabase"))

    /**
     * Each actor's output is read as a StateFlow of the whole collection; add, remove, find, any
     * and set act on the stored entries.
     */
    private val favouriteAlbums: CollectionActor<AlbumEntry> = CollectionActor.build()
    private val favouriteTracks: CollectionActor<TrackEntry> = CollectionActor.build()
    private val favouriteArtists: CollectionActor<ArtistEntry> = CollectionActor.build()

    /**
     * Written and read only by the credential collector below; other methods check
     * qobuzLogin.hasCredentials directly.
     */
    private val isLoggedIn = AtomicBoolean(false)

    /**
     * Each credential emission starts an ALL update while credentials exist; the update still
     * passes through shouldRefresh, so emissions within 30 s of the last full refresh do nothing.
     */
    init {
        scope.launch {
            qobuzLogin.observeCredentials.collect {
                isLoggedIn.set(qobuzLogin.hasCredentials)
                if (isLoggedIn.get()) {
                    update(qobuzLogin.id, FavouriteType.ALL)
                }
            }
        }
    }

    /**
     * Searched in the order tracks, albums, artists, then playlists; the first match wins, and
     * null is returned when nothing matches.
     */
    override suspend fun get(favouriteId: FavouriteId) = getTrackEntry(favouriteId)?.let { it.track.toFavourite() }
        ?: getAlbumEntry(favouriteId)?.let { it.album.toFavourite() }
        ?: getArtistEntry(favouriteId)?.let { it.artist.toFavourite() }
        ?: playlists.getPlaylistAsFavourite(favouriteId)

    /**
     * Answers from the local copy only, so the result reflects the state as of the last refresh or
     * local change, with no remote call.
     */
    override suspend fun isFavourite(albumId: AlbumId) = favouriteAlbums.any { it.albumId == albumId }

    override suspend fun isFavourite(artistId: ArtistId)  = favouriteArtists.any { it.artistId == artistId }

    override suspend fun isFavourite(trackId: TrackId) = favouriteTracks.any { it.trackId == trackId }

    /**
     * The product argument is unused; albums and artists are fetched as a pair whose first element
     * is stored, while a track fetch yields the track itself.
     */
    override suspend fun favourite(
        product: ProductId,
        albumId: AlbumId
    ) = favourite(albumId, { qobuzMediator.setFavourite(albumId, true) }, { qobuzMediator.fetchAlbum(albumId) }) { addNewFavourite(it.first) }

    override suspend fun favourite(
        product: ProductId,
        artistId: ArtistId
    ) = favourite(artistId, { qobuzMediator.setFavourite(artistId, true) }, { qobuzMediator.fetchArtist(artistId) }) { addNewFavourite(it.first) }

    override suspend fun favourite(
        product: ProductId,
        trackId: TrackId
    ) = favourite(trackId, { qobuzMediator.setFavourite(trackId, true) }, { qobuzMediator.fetchTrack(trackId) }) { addNewFavourite(it) }

    /**
     * Unlike the id-based unfavourite, these report FAILED_TO_UPDATE_DATABASE when the remote call
     * succeeds but no local entry matched.
     */
    override suspend fun unfavourite(
        albumId: AlbumId
    ) = unfavourite(
        albumId, { qobuzMediator.setFavourite(albumId, false) }
    ) { removeFavourite(albumId) }

    override suspend fun unfavourite(
        artistId: ArtistId
    ) = unfavourite(
        artistId, { qobuzMediator.setFavourite(artistId, false) }
    ) { removeFavourite(artistId) }

    override suspend fun unfavourite(
        trackId: TrackId
    ) = unfavourite(
        trackId, { qobuzMediator.setFavourite(trackId, false) }
    ) { removeFavourite(trackId) }

    /**
     * All six list getters share getFavouritesFor and differ only in which actor they read and
     * whether the entry is converted to a generic Favourite or returned as its typed favourite.
     */
    override fun getAlbumsFor(product: ProductId): Flow<Collection<Favourite>> = favouriteAlbums.output.getFavouritesFor(
        product
    ) { it.album.toFavourite() }

    override fun getFavouriteAlbumsFor(product: ProductId): Flow<Collection<FavouriteAlbum>> = favouriteAlbums.output.getFavouritesFor(
        product
    ) { (it.album) }

    override fun getArtistsFor(product: ProductId): Flow<Collection<Favourite>> = favouriteArtists.output.getFavouritesFor(
        product
    ) { it.artist.toFavourite() }

    override fun getFavouriteArtistsFor(product: ProductId): Flow<Collection<FavouriteArtist>> = favouriteArtists.output.getFavouritesFor(
        product
    ) { it.artist }

    override fun getTracksFor(product: ProductId): Flow<Collection<Favourite>> = favouriteTracks.output.getFavouritesFor(
        product
    ) { it.track.toFavourite() }

    override fun getFavouriteTracksFor(product: ProductId): Flow<Collection<FavouriteTrack>> = favouriteTracks.output.getFavouritesFor(
        product
    ) { it.track }

    override fun getPlaylistsFor(product: ProductId): Flow<Collection<Favourite>> =
        playlists.getPlaylistsAsFavourites(product)

    override fun getFavouritePlaylistsFor(product: ProductId): Flow<Collection<PlaylistSummary>> =
        playlists.getPlaylists(product)

    /**
     * Uses the same lookup order as get, but returns the typed id of the favourited item instead
     * of the item itself.
     */
    override suspend fun getFavourited(favouriteId: FavouriteId): Favourited? = getTrackEntry(favouriteId)
        ?.let { Favourited.Track(it.trackId) }
        ?: getAlbumEntry(favouriteId)?.let { Favourited.Album(it.albumId) }
        ?: getArtistEntry(favouriteId)?.let { Favourited.Artist(it.artistId) }
        ?: playlists.getPlaylist(favouriteId)?.let { Favourited.Playlist(it.id) }

    /**
     * Emits whenever the track collection changes, and may repeat the same value because no
     * distinct filter is applied.
     */
    override fun observeFavouriteState(trackId: TrackId): Flow<Boolean> {
        return favouriteTracks.output.map { entries -> entries.any { it.trackId == trackId } }
    }

    override fun observeFavouriteState(albumId: AlbumId): Flow<Boolean> {
        return favouriteAlbums.output.map { entries -> entries.any { it.albumId == albumId } }
    }

    override fun observeFavouriteState(artistId: ArtistId): Flow<Boolean> {
        return favouriteArtists.output.map { entries -> entries.any { it.artistId == artistId } }
    }

    /**
     * Ignores both arguments: any favourite counts as available whenever Qobuz credentials are
     * present.
     */
    override suspend fun isAvailable(product: ProductId, favouriteId: FavouriteId): Boolean = qobuzLogin.hasCredentials

    /**
     * Looks the id up in the order artists, albums, tracks, playlists; the first type that matches
     * decides the outcome, and later types are not checked.
     */
    override suspend fun unfavourite(
        favouriteId: FavouriteId
    ): Acknowledgement<UnFavouriteFailure> {

        // An entry counts as failed when the remote call yields no success value; in that case the
        // local entry is kept, so local and remote state stay in agreement.
        getArtistEntry(favouriteId)?.let {
            val result = qobuzMediator.setFavourite(it.artistId, false)
            if (result.success == null) {
                return Acknowledgement.Failure(UnFavouriteFailure.FAILED_TO_UPDATE_STATE, result.failure)
            }

            removeFavourite(it.artistId)
            return Acknowledgement.Success
        }

        getAlbumEntry(favouriteId)?.let {
            val result = qobuzMediator.setFavourite(it.albumId, false)
            if (result.success == null) {
                return Acknowledgement.Failure(UnFavouriteFailure.FAILED_TO_UPDATE_STATE, result.failure)
            }

            removeFavourite(it.albumId)
            return Acknowledgement.Success
        }

        getTrackEntry(favouriteId)?.let {
            val result = qobuzMediator.setFavourite(it.trackId, false)
            if (result.success == null) {
                return Acknowledgement.Failure(UnFavouriteFailure.FAILED_TO_UPDATE_STATE, result.failure)
            }

            removeFavourite(it.trackId)
            return Acknowledgement.Success
        }

        // A playlist is unfavourited by deleting it through QobuzPlaylists; its failure is passed
        // on as text, and NOT_FOUND is returned only when no collection matched.
        return playlists.getPlaylist(favouriteId)?.let {
            when (val result = playlists.delete(it.id)) {
                is Acknowledgement.Failure -> Acknowledgement.Failure(UnFavouriteFailure.FAILED_TO_UPDATE_STATE, result.toString())
                Acknowledgement.Success -> Acknowledgement.Success
            }
        } ?: Acknowledgement.Failure(UnFavouriteFailure.NOT_FOUND, "No Qobuz Entry for $favouriteId")
    }

    /**
     * The product argument is not used; the refresh still goes through the interval and stamp
     * checks in update.
     */
    override suspend fun refresh(product: ProductId, favouriteType: FavouriteType) {
        // Check to see we're signed in?
        if (qobuzLogin.hasCredentials) {
            update(qobuzLogin.id, favouriteType)
        }
    }

    /**
     * Wall-clock milliseconds of the last accepted update per type; the starting value of 0 makes
     * the first check pass.
     */
    private var lastAlbumRefresh: Long = 0
    private var lastArtistRefresh: Long = 0
    private var lastRefresh: Long = 0
    private var lastTrackRefresh: Long = 0

    /**
     * Holds the most recently fetched last-update stamps. Comparisons use the per-type stamps
     * below, which are stored only for requested types and cleared when their refetch fails.
     * Setting this to null clears them too, so the next update refreshes everything.
     */
    internal var lastUpdate: LastUpdate? = null
        set(value) {
            field = value
            if (value == null) { lastAlbumsStamp = null; lastArtistsStamp = null; lastTracksStamp = null }
        }

    /**
     * Compared with != against the fetched stamps, so any value that is not equal, including the
     * starting null, counts as changed.
     */
    private var lastAlbumsStamp: Any? = null
    private var lastArtistsStamp: Any? = null
    private var lastTracksStamp: Any? = null

    /**
     * Adds the track locally only if it is not already present, without calling setFavourite; a
     * fetch failure just logs a warning and leaves the list unchanged.
     */
    suspend fun hasBeenPresetted(trackId: TrackId) {
        if (!favouriteTracks.any { it.trackId == trackId }) {
            qobuzMediator.fetchTrack(trackId).run {
                success?.also {
                    val favouriteTrack = FavouriteTrackImpl(it, UnixTimeImpl.now)
                    val entry = TrackEntry(
                        FavouriteIdImpl(favouriteTrack.id.value, MediaType.Track, SourceType.QOBUZ),
                        favouriteTrack.id,
                        qobuzLogin.id,
                        favouriteTrack
                    )
                    favouriteTracks.add(entry)
                } ?: Timber.w("Failed to favourite Qobuz track while presetting $failure")
            }
        }
    }

    /**
     * Album version of the method above: the fetched pair's first element becomes a
     * FavouriteAlbumImpl stamped with the current time.
     */
    suspend fun hasBeenPresetted(albumId: AlbumId) {
        if (!favouriteAlbums.any { it.albumId == albumId }) {
            qobuzMediator.fetchAlbum(albumId).run {
                success?.also {
                    val favourite = FavouriteAlbumImpl(it.first, UnixTimeImpl.now)
                    val entry = AlbumEntry(
                        FavouriteIdImpl(favourite.id.value, MediaType.Album, SourceType.QOBUZ),
                        it.first.id,
                        qobuzLogin.id,
                        favourite
                    )
                    favouriteAlbums.add(entry)
                } ?: Timber.w("Failed to favourite Qobuz album while presetting $failure")
            }
        }
    }

    /**
     * A typed refresh needs 30 s since both the last full refresh and the last refresh of that
     * type. Example: ALL at t=100000 and ALBUMS at t=120000 gives 120000 > 130000, false, so it is
     * skipped; at t=131000 it runs if albums were last refreshed before t=101000.
     */
    private fun shouldRefresh(favouriteType: FavouriteType): Boolean {
        val currentTime = System.currentTimeMillis()
        return when (favouriteType) {
            FavouriteType.ALL -> currentTime > (lastRefresh + MINIMUM_REFRESH_INTERVAL_MS)
            FavouriteType.ALBUMS -> (currentTime > (lastRefresh + MINIMUM_REFRESH_INTERVAL_MS)) && (currentTime > (lastAlbumRefresh + MINIMUM_REFRESH_INTERVAL_MS))
            FavouriteType.TRACKS -> (currentTime > (lastRefresh + MINIMUM_REFRESH_INTERVAL_MS)) && (currentTime > (lastTrackRefresh + MINIMUM_REFRESH_INTERVAL_MS))
            FavouriteType.ARTISTS -> (currentTime > (lastRefresh + MINIMUM_REFRESH_INTERVAL_MS)) && (currentTime > (lastArtistRefresh + MINIMUM_REFRESH_INTERVAL_MS))
        }
    }

    /**
     * Returns once the refetches have been launched, not once they have finished; callers see new
     * data only through the actor flows.
     */
    internal suspend fun update(loginId: Long, favouriteType: FavouriteType) {
        if (!shouldRefresh(favouriteType)) {
            return
        }
        // Everything is refreshed unless the fetched last update times match the previously fetched ones
        var shouldUpdateAlbums = true
        var shouldUpdateArtists = true
        var shouldUpdateTracks = true

        // If the stamp fetch fails, all three flags stay true and the requested types are
        // refetched. Stamps are saved before the refetch finishes, and the update methods clear
        // them on failure so that the next call retries.
        qobuzMediator.fetchLastUpdate().success?.also {
            shouldUpdateAlbums = it.albums != lastAlbumsStamp
            shouldUpdateArtists = it.artists != lastArtistsStamp
            shouldUpdateTracks = it.tracks != lastTracksStamp
            if (favouriteType == FavouriteType.ALL || favouriteType == FavouriteType.ALBUMS) lastAlbumsStamp = it.albums
            if (favouriteType == FavouriteType.ALL || favouriteType == FavouriteType.ARTISTS) lastArtistsStamp = it.artists
            if (favouriteType == FavouriteType.ALL || favouriteType == FavouriteType.TRACKS) lastTracksStamp = it.tracks
            lastUpdate = it
        }

        // The refresh time is recorded even when no refetch is launched, so an unchanged stamp
        // still starts the 30 s interval.
        when (favouriteType) {
            FavouriteType.ALL -> {
                lastRefresh = System.currentTimeMillis()
                if (shouldUpdateAlbums) {
                    scope.launch {
                        updateAlbums(loginId)
                    }
                }
                if (shouldUpdateTracks) {
                    scope.launch {
                        updateTracks(loginId)
                    }
                }
                if (shouldUpdateArtists) {
                    scope.launch {
                        updateArtist(loginId)
                    }
                }
            }

            FavouriteType.ALBUMS -> {
                lastAlbumRefresh = System.currentTimeMillis()
                if (shouldUpdateAlbums) {
                    scope.launch {
                        updateAlbums(loginId)
                    }
                }
            }

            FavouriteType.TRACKS -> {
                lastTrackRefresh = System.currentTimeMillis()
                if (shouldUpdateTracks) {
                    scope.launch {
                        updateTracks(loginId)
                    }
                }
            }

            FavouriteType.ARTISTS -> {
                lastArtistRefresh = System.currentTimeMillis()
                if (shouldUpdateArtists) {
                    scope.launch {
                        updateArtist(loginId)
                    }
                }
            }
        }
    }

    /**
     * The fetched list replaces the whole album collection through set; entries are keyed by the
     * loginId passed in, not by the current login.
     */
    internal suspend fun updateAlbums(loginId: Long) {
        getAllPages(Int.MAX_VALUE) {
            qobuzMediator.fetchFavouriteAlbums(it)
        }.run {
            success?.also {
                logger.log(logGroup, "Qobuz Albums: ${it.size}")
                favouriteAlbums.set(it.map { summary ->
                    AlbumEntry(
                        FavouriteIdImpl(summary.id.value, MediaType.Album, SourceType.QOBUZ),
                        summary.id,
                        loginId,
                        summary
                    )
                })
            }

            // Clearing the stamp makes the next update see the albums as changed even when the
            // service's stamp has not moved.
            failure?.also {
                lastAlbumsStamp = null
                logger.log(logGroup, "Failed to update favourite Qobuz albums: $it", LogLevel.Warning)
            }
        }
    }

    internal suspend fun updateTracks(loginId: Long) {
        getAllPages(Int.MAX_VALUE) {
            qobuzMediator.fetchFavouriteTracks(it)
        }.run {
            success?.also {
                logger.log(logGroup, "Qobuz Tracks: ${it.size}")
                favouriteTracks.set(it.map { summary ->
                    TrackEntry(
                        FavouriteIdImpl(summary.id.value, MediaType.Track, SourceType.QOBUZ),
                        summary.id,
                        loginId,
                        summary
                    )
                })
            }

            failure?.also {
                lastTracksStamp = null
                logger.log(logGroup, "Failed to update favourite Qobuz tracks: $it", LogLevel.Warning)
            }
        }
    }

    internal suspend fun updateArtist(loginId: Long) {
        getAllPages(Int.MAX_VALUE) {
            qobuzMediator.fetchFavouriteArtists(it)
        }.run {
            success?.also {
                logger.log(logGroup, "Qobuz Artists: ${it.size}")
                favouriteArtists.set(it.map { summary ->
                    ArtistEntry(
                        FavouriteIdImpl(summary.id.value, MediaType.Artist, SourceType.QOBUZ),
                        summary.id,
                        loginId,
                        summary
                    )
                })
            }

            failure?.also {
                lastArtistsStamp = null
                logger.log(logGroup, "Failed to update favourite Qobuz artists: $it", LogLevel.Warning)
            }
        }
    }

    /**
     * Products without the Qobuz feature get a constant empty flow. Otherwise the entries are
     * combined with credential emissions, so a login change re-filters the output to the current
     * user even when the collection itself has not changed.
     */
    private fun <FAVOURITE_ENTRY : QobuzFavouriteEntry, RESULT> StateFlow<Collection<FAVOURITE_ENTRY>>.getFavouritesFor(
        product: ProductId,
        transform: (FAVOURITE_ENTRY) -> RESULT
    ): Flow<Collection<RESULT>> = if (!naimProducts.getFeaturesForProduct(product).hasFeature(ProductFeature.Qobuz)) {
        MutableStateFlow(setOf())
    } else {
        // The filter reads qobuzLogin.id when each value is emitted, so entries stored under an
        // earlier login id are hidden rather than removed.
        combine(qobuzLogin.observeCredentials) { entries, _ ->
            entries.filter { it.userId == qobuzLogin.id }.map(transform)
        }
    }

    /**
     * The isQobuzFavourite guard returns null before any collection is searched; the track and
     * artist versions below follow the same pattern.
     */
    internal suspend fun getAlbumEntry(favouriteId: FavouriteId): AlbumEntry? {
        return if (!isQobuzFavourite(favouriteId)) {
            null
        } else {
            favouriteAlbums.find { it.favouriteId == favouriteId }
        }
    }

    internal suspend fun getTrackEntry(favouriteId: FavouriteId): TrackEntry? {
        return if (!isQobuzFavourite(favouriteId)) {
            null
        } else {
            favouriteTracks.find { it.favouriteId == favouriteId }
        }
    }

    internal suspend fun getArtistEntry(favouriteId: FavouriteId): ArtistEntry? {
        return if (!isQobuzFavourite(favouriteId)) {
            null
        } else {
            favouriteArtists.find { it.favouriteId == favouriteId }
        }
    }

    /**
     * Remote state is set first, then metadata is fetched, then the entry is added locally. A
     * failure at any step stops the later steps and returns a typed failure.
     */
    internal suspend fun <U> favourite(
        id: AudioId,
        setFavourite: suspend () -> FetchResult<Unit>,
        fetch: suspend () -> FetchResult<U>,
        addFavourite: suspend (U) -> Unit
    ): Acknowledgement<FavouriteDataSource.FavouriteFailure> {
        // A failure here leaves both remote and local state unchanged and is reported as
        // FAILED_TO_UPDATE_STATE.
        setFavourite().failure?.let {
            return Acknowledgement.Failure(FavouriteFailure.FAILED_TO_UPDATE_STATE, "Fetch:{${id.value}} - $it")
        }

        // Reaching this point means the service already holds the favourite; if this fetch fails,
        // the local list does not gain the entry, and the failure is reported as
        // FAILED_TO_UPDATE_DATABASE.
        val fetched = fetch()
        val success = fetched.run {
            if (failure != null) {
                return Acknowledgement.Failure(FavouriteFailure.FAILED_TO_UPDATE_DATABASE, "Fetch:{${id.value}} - $failure")
            }
            success
        } ?: return Acknowledgement.Failure(FavouriteFailure.FAILED_TO_UPDATE_DATABASE, fetched.failure ?: "")

        // The entry builders below stamp the current time and the current login id, which
        // getFavouritesFor later filters on.
        addFavourite(success)

        return Acknowledgement.Success
    }

    private suspend fun addNewFavourite(track: Track) {
        TrackEntry(
            FavouriteIdImpl(track.id.value, MediaType.Track, SourceType.QOBUZ),
            track.id,
            qobuzLogin.id,
            FavouriteTrackImpl(track, UnixTimeImpl.now)
        )
            .let { favouriteTracks.add(it) }
    }

    private suspend fun addNewFavourite(album: Album) {
        AlbumEntry(
            FavouriteIdImpl(album.id.value, MediaType.Album, SourceType.QOBUZ),
            album.id,
            qobuzLogin.id,
            FavouriteAlbumImpl(album, UnixTimeImpl.now)
        )
            .let { favouriteAlbums.add(it) }
    }

    private suspend fun addNewFavourite(artist: Artist) {
        ArtistEntry(
            FavouriteIdImpl(artist.id.value, MediaType.Artist, SourceType.QOBUZ),
            artist.id,
            qobuzLogin.id,
            FavouriteArtistImpl(artist, UnixTimeImpl.now)
        )
            .let { favouriteArtists.add(it) }
    }

    /**
     * Same order as favourite: the remote change comes first, so a false result from removeEntry
     * means the service was updated but no matching local entry was found.
     */
    internal suspend fun unfavourite(
        id: AudioId,
        setFavourite: suspend () -> FetchResult<Unit>,
        removeEntry: suspend () -> Boolean
    ): Acknowledgement<FavouriteDataSource.UnFavouriteFailure> {
        setFavourite().failure?.let {
            return Acknowledgement.Failure(
                FavouriteDataSource.UnFavouriteFailure.FAILED_TO_UPDATE_STATE,
                "Fetch:{${id.value}} - $it"
            )
        }

        return if (removeEntry()) {
            Acknowledgement.Success
        } else {
            Acknowledgement.Failure(FavouriteDataSource.UnFavouriteFailure.FAILED_TO_UPDATE_DATABASE, "Failed to find ${id.value} for removal")
        }
    }

    /**
     * The inner return exits the function directly with remove's result; false is returned only
     * when no entry matched.
     */
    private suspend fun removeFavourite(trackId: TrackId): Boolean {
        return favouriteTracks.find { it.trackId == trackId }?.let {
            return favouriteTracks.remove(it)
        } ?: false
    }

    private suspend fun removeFavourite(albumId: AlbumId): Boolean {
        return favouriteAlbums.find { it.albumId == albumId }?.let {
            return favouriteAlbums.remove(it)
        } ?: false
    }

    private suspend fun removeFavourite(artistId: ArtistId): Boolean {
        return favouriteArtists.find { it.artistId == artistId }?.let {
            return favouriteArtists.remove(it)
        } ?: false
    }

    companion object {
        /**
         * Used by shouldRefresh for both the full-refresh gap and each per-type gap.
         */
        private const val MINIMUM_REFRESH_INTERVAL_MS = 30_000L
    }
}
