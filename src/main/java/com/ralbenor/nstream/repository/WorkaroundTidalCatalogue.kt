/*
 * Adapts a callback-based Tidal API, whose model objects are the TDL types, to the suspend, Flow
 * and LiveData catalogue interface. Most lookups build a TDL model from the id's value and suspend
 * on a single callback. They map what comes back into domain entities through toTrack,
 * toAlbumSummary or toArtist, and wrap the outcome in a FetchResult. Paged results go through
 * getPages, which hands tidalPages the first page plus a loader for later offsets, or through
 * fakePages for lists fetched in one call; most of these share the single fetchError LiveData.
 * Review, credit and biography text passes through createLinkedDescription, which splits wimpLink
 * markup into plain text and album or artist links.
 */
package com.ralbenor.nstream.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.paging.PagedList

import com.common.ralbenor.extensions.head
import com.prirador.domain.entities.ids.AlbumId
import com.prirador.domain.entities.ids.ArtistId
import com.prirador.domain.entities.ids.GenreId
import com.prirador.domain.entities.ids.TrackId
import com.prirador.domain.entities.ids.UnavailablePlaylistTrackId
import com.prirador.domain.entities.media.Album
import com.prirador.domain.entities.media.AlbumSummary
import com.prirador.domain.entities.media.AnnotatedText
import com.prirador.domain.entities.media.Artist
import com.prirador.domain.entities.media.ArtistSummary
import com.prirador.domain.entities.media.Biography
import com.prirador.domain.entities.media.CompositionalImage
import com.prirador.domain.entities.media.FeaturedAlbums
import com.prirador.domain.entities.media.FeaturedPlaylist
import com.prirador.domain.entities.media.Genre
import com.prirador.domain.entities.media.GenreSummary
import com.prirador.domain.entities.media.MetadataCategory
import com.prirador.domain.entities.media.PlaylistSummary
import com.prirador.domain.entities.media.SourceType
import com.prirador.domain.entities.media.Track
import com.prirador.domain.entities.media.UnavailablePlaylistTrack
import com.ralbenor.audiometadata.TidalWorkaroundCatalogue
import com.ralbenor.audiometadata.core.AudioCatalogue
import com.ralbenor.audiometadata.core.TidalIdentifyBodger
import com.ralbenor.audiometadata.core.sources.FetchResult
import com.ralbenor.model.types.implementations.media.AlbumImpl
import com.ralbenor.model.types.implementations.media.TrackImpl
import com.ralbenor.tidal.TDLAlbum
import com.ralbenor.tidal.TDLArtist
import com.ralbenor.tidal.TDLCollection
import com.ralbenor.tidal.TDLModel
import com.ralbenor.tidal.TDLPlaylist
import com.ralbenor.tidal.TDLTrack
import com.ralbenor.tidal.TidalAPI
import com.ralbenor.types.Request
import com.ralbenor.types.UnixTimeImpl
import com.ralbenor.util.DateUtils
import com.ralbenor.util.StringUtils

import java.net.MalformedURLException
import java.net.URL
import java.util.Date
import java.util.regex.Pattern

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.suspendCancellableCoroutine

import org.json.JSONArray
import org.json.JSONObject

import timber.log.Timber

/**
 * Its only state is the shared fetchError LiveData and the compiled link pattern; every fetch goes
 * straight to the Tidal API with no caching.
 */
class WorkaroundTidalCatalogue : TidalWorkaroundCatalogue {

    /**
     * Passed to every paged list built by getPages and by getSimilarArtists; getOtherAlbums passes
     * a new MutableLiveData instead, so that path has its own error holder.
     */
    private val fetchError = MutableLiveData<String>()
    // Matches [wimpLink type="id"]label[/wimpLink] links embedded in Tidal texts
    private val STD_ELEMENT_EXP =
        Pattern.compile("\\[wimpLink (.*?)=\"([^\\]]*)\"\\](.*?)\\[/wimpLink\\]")

    /**
     * Makes no network call: the id is wrapped as it stands and always reported as success.
     */
    override suspend fun get(unavailablePlaylistTrackId: UnavailablePlaylistTrackId): FetchResult<UnavailablePlaylistTrack> {
        return FetchResult.success(UnavailablePlaylistTrackImpl(unavailablePlaylistTrackId))
    }

    /**
     * A null from fetch, meaning the Tidal call gave no track, becomes the "Failed to get"
     * failure.
     */
    override suspend fun get(trackId: TrackId): FetchResult<Track> {
        return fetch(TDLTrack(trackId.value))?.let {
            toTrack(it)?.let { track -> FetchResult.success(track) }
                ?: FetchResult.failure("Failed to create Tidal Track: ${trackId.value}")
        } ?: FetchResult.failure("Failed to get Tidal Track: ${trackId.value}")
    }

    /**
     * Emits at most one album; on failure the flow completes without emitting anything.
     */
    override fun getFlow(albumId: AlbumId): Flow<Album> {
        return flow { get(albumId).success?.let { emit(it) } }
    }

    /**
     * Null comes back from getAlbum when either the album or its artist lookup fails, and both
     * cases give the same failure message.
     */
    override suspend fun get(albumId: AlbumId): FetchResult<Album> {
        return getAlbum(albumId.value)?.let { FetchResult.success(it) }
            ?: FetchResult.failure("Failed to get Tidal Album: ${albumId.value}")
    }

    override fun delete(albumId: AlbumId) {
        TODO("Not yet implemented")
    }

    override suspend fun getFeaturedAlbums(
        limit: Int,
        featured: FeaturedAlbums,
        filter: (AlbumSummary) -> Boolean,
        genres: Set<GenreId>
    ): FetchResult<List<AlbumSummary>> {
        TODO("Not yet implemented")
    }

    /**
     * Returns the artist wrapped around the fetched TDLArtist; a null fetch becomes a failure.
     */
    override suspend fun get(artistId: ArtistId): FetchResult<Artist> {
        return getArtist(artistId.value)?.let { FetchResult.success(it) }
            ?: FetchResult.failure("Failed to get Tidal Artist: ${artistId.value}")
    }

    /**
     * Emits the whole track list once, or nothing if the fetch failed.
     */
    override fun getTracksFlow(albumId: AlbumId): Flow<List<Track>> {
        return flow { getTracks(albumId).success?.let { emit(it) } }
    }

    /**
     * This overload of fetchTracks takes a TDLAlbum and asks for the album's tracks; items that
     * toTrack maps to null are dropped.
     */
    override suspend fun getTracks(albumId: AlbumId): FetchResult<List<Track>> {
        return fetchTracks(TDLAlbum(albumId.value))?.let {
            FetchResult.success(it.items.mapNotNull { toTrack(it) })
        } ?: FetchResult.failure("Unable to fetch Tidal album tracks: ${albumId.value}")
    }

    /**
     * Despite the name, this goes through the TDLArtist overload of fetchTracks, which requests
     * the artist's top tracks with a TracksCallback; the list is then trimmed with head(limit).
     */
    override suspend fun getTracks(artistId: ArtistId, limit: Int): FetchResult<List<Track>> {
        return fetchTracks(TDLArtist(artistId.value))?.let {
            FetchResult.success(it.items.mapNotNull { toTrack(it) }.head(limit))
        } ?: FetchResult.failure("Failed to get Tidal Artist Top Tracks: ${artistId.value}")
    }

    /**
     * The fetched collection's current items become the first page, and getPages loads later
     * offsets from the same collection through toTrack.
     */
    override suspend fun getTopTracks(
        artistId: ArtistId,
        filter: (Track) -> Boolean
    ): FetchResult<LiveData<PagedList<Track>>> {
        return fetchTopTracks(TDLArtist(artistId.value))?.let {
            FetchResult.success(getPages(it, this::toTrack, filter))
        } ?: FetchResult.failure("Failed to get Tidal Artist Top Tracks: ${artistId.value}")
    }

    /**
     * Same data as the limited getTracks for an artist, but it is fetched through fetchTopTracks
     * and its TopTracksCallback.
     */
    override suspend fun getTopTracks(artistId: ArtistId, limit: Int): FetchResult<List<Track>> {
        return fetchTopTracks(TDLArtist(artistId.value))?.let {
            FetchResult.success(it.items.mapNotNull { toTrack(it) }.head(limit))
        } ?: FetchResult.failure("Failed to get Tidal Artist Top Tracks: ${artistId.value}")
    }

    /**
     * Pages over the artist's album collection; each TDLAlbum becomes a summary whose artist is
     * built from the album's own artist field.
     */
    override suspend fun getAlbums(
        artistId: ArtistId,
        filter: (AlbumSummary) -> Boolean
    ): FetchResult<LiveData<PagedList<AlbumSummary>>> {
        return fetchAlbums(TDLArtist(artistId.value))?.let {
            FetchResult.success(getPages(it, this::toAlbumSummary, filter))
        } ?: FetchResult.failure("Failed to get Tidal Artist: ${artistId.value}")
    }

    /**
     * Uses map rather than mapNotNull because toAlbumSummary never returns null.
     */
    override suspend fun getAlbums(artistId: ArtistId, limit: Int): FetchResult<List<AlbumSummary>> {
        return fetchAlbums(TDLArtist(artistId.value))?.let {
            FetchResult.success(it.items.map { toAlbumSummary(it) }.head(limit))
        } ?: FetchResult.failure("Failed to get Tidal Artist: ${artistId.value}")
    }

    /**
     * A missing biography still counts as success. createLinkedDescription("") finds no match and
     * no trailing text (0 < 0 is false), so the biography has an empty annotatedText list.
     */
    override suspend fun getBiography(artistId: ArtistId): FetchResult<Biography> {
        return fetchBio(TDLArtist(artistId.value))?.let { bio ->
            FetchResult.success(object : Biography {
                override val annotatedText: List<AnnotatedText> = createLinkedDescription(bio)
            })
        } ?: FetchResult.success(object : Biography {
            override val annotatedText: List<AnnotatedText> = createLinkedDescription("")
        })
    }

    /**
     * Similar artists arrive in one call, so the whole list goes to fakePages. When the fetch
     * fails, the result is still a success, holding a MutableLiveData with no value set.
     */
    override suspend fun getSimilarArtists(
        artistId: ArtistId,
        filter: (Artist) -> Boolean
    ): FetchResult<LiveData<PagedList<Artist>>> {
        return fetchSimilarArtists(TDLArtist(artistId.value))?.let {
           val artists = it.items.map { toArtist(it) }
            FetchResult.success(fakePages(artists, fetchError, filter))
        } ?: FetchResult.success(MutableLiveData<PagedList<Artist>>())
    }

    override suspend fun getFeaturedAlbums(
        featured: FeaturedAlbums,
        filter: (AlbumSummary) -> Boolean,
        genres: Set<GenreId>
    ): FetchResult<LiveData<PagedList<AlbumSummary>>> {
        TODO("Not yet implemented")
    }

    override suspend fun getFeaturedPlaylistCategories(): FetchResult<List<FeaturedPlaylist>> {
        TODO("Not yet implemented")
    }

    override suspend fun getFeaturedPlaylists(
        limit: Int,
        filter: (PlaylistSummary) -> Boolean,
        genres: Set<GenreId>
    ): FetchResult<List<PlaylistSummary>> {
        TODO("Not yet implemented")
    }

    override suspend fun getFeaturedPlaylists(
        key: String,
        filter: (PlaylistSummary) -> Boolean,
        genres: Set<GenreId>
    ): FetchResult<LiveData<PagedList<PlaylistSummary>>> {
        TODO("Not yet implemented")
    }

    override suspend fun getFeaturedPlaylists(
        limit: Int,
        key: String,
        filter: (PlaylistSummary) -> Boolean,
        genres: Set<GenreId>
    ): FetchResult<List<PlaylistSummary>> {
        TODO("Not yet implemented")
    }

    override suspend fun getPurchasedTracks(filter: (Track) -> Boolean): FetchResult<LiveData<PagedList<Track>>> {
        TODO("Not yet implemented")
    }

    override suspend fun getPurchasedAlbums(filter: (AlbumSummary) -> Boolean): FetchResult<LiveData<PagedList<AlbumSummary>>> {
        TODO("Not yet implemented")
    }

    override suspend fun getGenres(): Request<List<GenreSummary>, AudioCatalogue.Failure> {
        TODO("Not yet implemented")
    }

    override suspend fun get(genreId: GenreId): Request<Genre, AudioCatalogue.Failure> {
        TODO("Not yet implemented")
    }

    override suspend fun getAlbums(
        genreId: GenreId,
        filter: (AlbumSummary) -> Boolean
    ): Request<LiveData<PagedList<AlbumSummary>>, AudioCatalogue.Failure> {
        TODO("Not yet implemented")
    }

    override suspend fun getAlbums(
        limit: Int,
        genreId: GenreId
    ): Request<LiveData<List<AlbumSummary>>, AudioCatalogue.Failure> {
        TODO("Not yet implemented")
    }

    override suspend fun getArtists(
        genreId: GenreId,
        filter: (Artist) -> Boolean
    ): Request<LiveData<PagedList<Artist>>, AudioCatalogue.Failure> {
        TODO("Not yet implemented")
    }

    override suspend fun getArtists(
        limit: Int,
        genreId: GenreId
    ): Request<LiveData<List<Artist>>, AudioCatalogue.Failure> {
        TODO("Not yet implemented")
    }

    /**
     * Returns the LiveData directly rather than a FetchResult; an empty search result gives
     * fakePages an empty list.
     */
    override suspend fun getOtherAlbums(
        artistName: String,
        filter: (AlbumSummary) -> Boolean
    ) : LiveData<PagedList<AlbumSummary>> {
        return fetchOtherAlbums(artistName).let { albums ->
            fakePages(albums, MutableLiveData(), filter)
        }
    }

    /**
     * Always a success: a failed or unmatched artist search gives an empty list, which head(limit)
     * trims.
     */
    override suspend fun getOtherAlbums(artistName: String, limit: Int): FetchResult<List<AlbumSummary>> {
        return FetchResult.success(fetchOtherAlbums(artistName).head(limit))
    }

    /**
     * The track, album and playlist searches always report success; anything thrown by the search
     * propagates to the caller.
     */
    override suspend fun searchTracks(searchTerm: String, limit: Int): FetchResult<List<Track>> {
        return FetchResult.success(fetchSearchTracks(searchTerm, limit))
    }

    override suspend fun searchAlbums(searchTerm: String, limit: Int): FetchResult<List<AlbumSummary>> {
        return FetchResult.success(fetchSearchAlbums(searchTerm, limit))
    }

    override suspend fun searchPlaylists(searchTerm: String, limit: Int): FetchResult<List<PlaylistSummary>> {
        return FetchResult.success(fetchSearchPlaylists(searchTerm, limit))
    }

    override suspend fun searchArtists(searchTerm: String, limit: Int): FetchResult<List<Artist>> {
        // Only the artist search catches exceptions, turning any thrown error into a failure
        // carrying its localized message.
        return runCatching { fetchSearchArtists(searchTerm, limit) }.fold({ FetchResult.success(it) }) {
            FetchResult.failure("Failed to search Tidal Artists: ${it.localizedMessage}")
        }
    }

    /**
     * Used by getAlbum to fetch the album's artist as a separate second request.
     */
    private suspend fun getArtistSummary(modelId: String): ArtistSummary? {
        return fetch(TDLArtist(modelId))?.let {
            ArtistSummaryImpl(modelId, it)
        }
    }

    /**
     * CatalogueArtist keeps a reference to this catalogue as well as the fetched model.
     */
    private suspend fun getArtist(artistId: String): Artist? {
        return fetch(TDLArtist(artistId))?.let {
            CatalogueArtist(artistId, this, it)
        }
    }

    /**
     * Makes up to four sequential calls: the album, its artist, the review and the credits. It
     * returns null only if the album or artist fetch fails, while a missing review or credits list
     * just leaves that part out.
     */
    private suspend fun getAlbum(albumId: String): Album? {
        return fetch(TDLAlbum(albumId))?.let {
            // The album's embedded artist supplies only the id; the full summary comes from a
            // fresh fetch.
            val artistId = it.artist.modelId
            getArtistSummary(artistId)?.let { artistSummary ->
                val url = try {
                    // A malformed image URL is logged and leaves the album without an image
                    // instead of failing the whole album.
                    URL(it.imageURL())
                } catch (e: MalformedURLException) {
                    Timber.w("Dodgy Album Image Url${it.imageURL() ?: ""}")
                    null
                }
                // optString gives "" when the review has no "text" key, and a null review starts
                // the description as a single space, which createLinkedDescription keeps as one
                // Text segment.
                val description = StringBuilder(fetchReview(it)?.optString("text") ?: " ")
                // Append the album credits, grouped by contribution type
                fetchCredits(it)?.also {
                    // Each credit appends "<br/>Type: name, name". For example, type "Producer"
                    // with contributors A and B adds "<br/>Producer: A, B", which
                    // createLinkedDescription later turns into "\n\nProducer: A, B".
                    for (n in 0 until it.length()) {
                        val credit = it.optJSONObject(n)
                        credit?.also {
                            val type = credit.optString("type")
                            // Credits with an empty type, or without a contributors array, add
                            // nothing at all.
                            if (!type.isNullOrEmpty()) {
                                credit.optJSONArray("contributors")?.also { contributors ->
                                    description.append("<br/>" + type + ": ")
                                    // Reset per credit type so the first contributor has no
                                    // leading comma and each later one is prefixed with ", ".
                                    var separator = ""
                                    for (c in 0 until contributors.length()) {
                                        val contributor = contributors.optJSONObject(c)
                                        contributor?.apply {
                                            val contributorName = contributor.optString("name")
                                            contributorName?.also {
                                                description.append(separator + it)
                                                separator = ", "
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // hiresStreamable is fixed to false, and maxStreamable falls back to false when
                // mediaMetadata is missing. The parsed release timestamp is divided by 1000, so it
                // is taken as milliseconds and stored as seconds.
                val albumInfo = AlbumImpl(
                    id = TidalIdentifyBodger.albumId(albumId),
                    name = it.name,
                    images = UrlImages(url),
                    source = SourceType.TIDAL,
                    artist = artistSummary,
                    description = createLinkedDescription(description.toString()),
                    trackCount = it.numberOfTracks,
                    hiresStreamable = false,
                    maxStreamable = it.mediaMetadata?.isMax() ?: false,
                    explicitLyrics = it.explicit,
                    audioModes = it.audioModes,
                    releaseDate = UnixTimeImpl(DateUtils.timeFromTimestamp(it.releaseDate, DateUtils.Format.W3C) / 1000),
                    volumes = it.numberOfVolumes,
                    metadata = hashMapOf(
                        MetadataCategory.DURATION to StringUtils.durationAsHHMMSS(it.duration.toLong()),
                        MetadataCategory.NUMBER_OF_TRACKS to it.numberOfTracks.toString()
                    )
                )
                albumInfo
            }
        }
    }

    /**
     * The image comes from the hi-res URL and is null if malformed. The created and last-updated
     * timestamps go into Date's millisecond constructor undivided, unlike the album release date.
     */
    fun toPlaylistSummary(playlist: TDLPlaylist): PlaylistSummary {
        val url = try {
            URL(playlist.hiResImageURL())
        } catch (e: MalformedURLException) {
            Timber.w("Dodgy Playlist Image Url${playlist.imageURL() ?: ""}")
            null
        }
        return PlaylistSummaryImpl(
            TidalIdentifyBodger.playlistId(playlist.modelId),
            playlist.name,
            this,
            playlist,
            Date(DateUtils.timeFromTimestamp(playlist.created, DateUtils.Format.W3C)),
            Date(DateUtils.timeFromTimestamp(playlist.lastUpdated(), DateUtils.Format.W3C)),
            url
        )
    }

    /**
     * Any exception building the URL, not only a malformed one, yields noImage. The fully
     * qualified name picks this package's CompositionalImage class rather than the imported domain
     * type.
     */
    fun createCompositionalImage(tdl: TDLModel) : CompositionalImage {
        return try {
            val url = URL(tdl.imageURL())
            CompositionalImage.Single(com.ralbenor.nstream.repository.CompositionalImage(url))
        } catch (e: Exception) {
            CompositionalImage.noImage
        }
    }

    /**
     * One artist object is built and shared by the track and its album summary. A version is
     * appended in parentheses, so name "Song" with version "Live" gives "Song (Live)". playKey is
     * the raw Tidal model id.
     */
    fun toTrack(track: TDLTrack): Track {
        val artist = toArtist(track.artist)
        return TrackImpl(
            id = TidalIdentifyBodger.trackId(track.modelId),
            name = track.version?.let { "${track.name} ($it)" } ?: track.name,
            number = track.trackOrdinalInt,
            playKey = track.modelId,
            source = SourceType.TIDAL,
            hiresStreamable = false,
            maxStreamable = false,
            explicitLyrics = track.explicit,
            audioModes = track.audioModes,
            isAvailable = track.allowStreaming(),
            durationInSeconds = track.durationSeconds,
            album = toAlbumSummary(track.album, artist),
            artist = artist,
            volumeNumber = track.volumeNumber
        )
    }

    /**
     * Used when the caller already has an ArtistSummary; a malformed image URL is logged at debug
     * level and leaves url null.
     */
    private fun toAlbumSummary(album: TDLAlbum, artist: ArtistSummary): AlbumSummary {
        return AlbumSummaryImpl(
            id = TidalIdentifyBodger.albumId(album.modelId),
            name = album.name,
            artist = artist,
            trackCount = album.numberOfTracks,
            maxStreamable = album.mediaMetadata?.isMax() ?: false,
            explicitLyrics = album.explicit,
            album = album,
            url = try {
                URL(album.imageURL())
            } catch (e: MalformedURLException) {
                Timber.d("Dodgy TDLALbum Image Url${album.imageURL() ?: ""}")
                null
            }
        )
    }

    /**
     * Builds the artist summary from the album's embedded artist id and name, so no extra fetch is
     * needed, unlike getAlbum.
     */
    fun toAlbumSummary(album: TDLAlbum): AlbumSummary {
        return AlbumSummaryWithArtist(
            id = TidalIdentifyBodger.albumId(album.modelId),
            name = album.name,
            artistSummary = AlbumArtistSummary(
                TidalIdentifyBodger.artistId(album.artist.modelId),
                album.artist.name),
            trackCount = album.numberOfTracks,
            maxStreamable = album.mediaMetadata?.isMax() ?: false,
            explicitLyrics = album.explicit,
            album = album,
            url = try {
                URL(album.imageURL())
            } catch (e: MalformedURLException) {
                Timber.d("Dodgy TDLALbum Image Url${album.imageURL() ?: ""}")
                null
            }
        )
    }

    /**
     * Pure mapping with no network call; the catalogue reference travels with the artist.
     */
    fun toArtist(artist: TDLArtist): Artist {
        return NamedCatalogueArtist(
            id = TidalIdentifyBodger.artistId(artist.modelId),
            catalogue = this,
            artist = artist,
            name = artist.name
        )
    }

    /**
     * Suspends until the FetchCallback passed to tidal.get resumes the continuation, and returns
     * the same model type T it was given; cancelling the caller's coroutine ends the wait.
     */
    private suspend fun <T : TDLModel> fetch(tidal: T): T? = suspendCancellableCoroutine { continuation ->
        tidal.get(FetchCallback(continuation))
    }

    /**
     * Album overload: requests the album's track list.
     */
    private suspend fun fetchTracks(tidal: TDLAlbum): TDLCollection<TDLTrack>? = suspendCancellableCoroutine { continuation ->
        tidal.tracks(TracksCallback(continuation))
    }

    /**
     * Yields the raw review JSON; getAlbum reads only its "text" field.
     */
    private suspend fun fetchReview(tidal: TDLAlbum): JSONObject? = suspendCancellableCoroutine { continuation ->
        tidal.review(ReviewCallback(continuation))
    }

    /**
     * Yields the raw credits array that getAlbum walks by type and contributor.
     */
    private suspend fun fetchCredits(tidal: TDLAlbum): JSONArray? = suspendCancellableCoroutine { continuation ->
        tidal.credits(CreditsCallback(continuation))
    }

    /**
     * Artist overload: this calls topTracks, the same endpoint as fetchTopTracks, but through
     * TracksCallback rather than TopTracksCallback.
     */
    private suspend fun fetchTracks(tidal: TDLArtist): TDLCollection<TDLTrack>? = suspendCancellableCoroutine { continuation ->
        tidal.topTracks(TracksCallback(continuation))
    }

    private suspend fun fetchTopTracks(tidal: TDLArtist): TDLCollection<TDLTrack>? = suspendCancellableCoroutine { continuation ->
        tidal.topTracks(TopTracksCallback(continuation))
    }

    /**
     * Page size comes from the collection's limit and the total from totalNumberOfItems. Later
     * pages are loaded by offset through pageSection, and the transform is wrapped to accept null
     * items.
     */
    private fun <T : TDLModel, U : Any> getPages(
        collection: TDLCollection<T>,
        transform: T.() -> U?,
        filter: (U) -> Boolean
    ): LiveData<PagedList<U>> {
        return tidalPages(
            collection.items.mapNotNull(transform),
            collection.limit,
            collection.totalNumberOfItems,
            { offset -> pageSection(collection, { it?.transform() }, offset) },
            fetchError,
            filter
        )
    }

    /**
     * Uses suspendCoroutine, so unlike fetch it keeps waiting for NextCallback even if the caller
     * is cancelled; the result is a Throwable or null.
     */
    internal suspend fun <T : TDLModel> fetchNext(collection: TDLCollection<T>): Throwable? =
        suspendCoroutine { continuation -> collection.request(NextCallback(continuation)) }

    /**
     * This and the similar-artist and biography fetches use non-cancellable suspendCoroutine,
     * unlike the track, review and credit fetches above.
     */
    private suspend fun fetchAlbums(tidal: TDLArtist): TDLCollection<TDLAlbum>? = suspendCoroutine { continuation ->
        tidal.albums(AlbumsCallback(continuation))
    }

    private suspend fun fetchSimilarArtists(tidal: TDLArtist): TDLCollection<TDLArtist>? = suspendCoroutine { continuation ->
        tidal.similar(SimilarArtistsCallback(continuation))
    }

    /**
     * A null result is treated by getBiography as an empty biography.
     */
    private suspend fun fetchBio(tidal: TDLArtist): String? = suspendCoroutine { continuation ->
        tidal.bio(BioCallback(continuation))
    }

    /**
     * The callback gets this catalogue so it can map the raw results into domain artists before
     * resuming.
     */
    private suspend fun fetchSearchArtists(searchTerm: String, limit: Int) : List<Artist> = suspendCoroutine {
        continuation -> TDLArtist.searchQuery(searchTerm, limit, SearchArtistsCallback(continuation, this))
    }

    /**
     * Track search; SearchTracksCallback receives this catalogue along with the continuation.
     */
    private suspend fun fetchSearchTracks(searchTerm: String, limit: Int) : List<Track> = suspendCoroutine {
        continuation -> TDLTrack.searchQuery(searchTerm, limit, SearchTracksCallback(continuation, this))
    }

    /**
     * Works in two steps: search artists by name, then fetch the albums of the first artist whose
     * name matches exactly. An error from the search is logged only, and a missing collection or
     * no match resumes with an empty list.
     */
    private suspend fun fetchOtherAlbums(artistName: String): List<AlbumSummary> = suspendCoroutine { cont ->
        TDLArtist.searchQuery(artistName, object : TidalAPI.CallCompletionHandler<TDLCollection<TDLArtist>> {
            override fun onTidalAPICallComplete(error: Throwable?, collection: TDLCollection<TDLArtist>?) {
                error?.apply { Timber.w(localizedMessage) }
                // equals with ignoreCase true, so "abba" matches an artist named "ABBA" but not
                // "ABBA Tribute".
                collection?.items?.find { it.name.equals(artistName, true) }?.run {
                    albums(OtherAlbumsCallback(cont, this@WorkaroundTidalCatalogue))
                } ?: cont.resume(emptyList())
            }
        })
    }

    /**
     * Album search; the callback is given this catalogue for mapping.
     */
    private suspend fun fetchSearchAlbums(searchTerm: String, limit: Int) : List<AlbumSummary> = suspendCoroutine {
        continuation -> TDLAlbum.searchQuery(searchTerm, limit, SearchAlbumsCallback(continuation,  this))
    }

    /**
     * Playlist search; the callback is given this catalogue for mapping.
     */
    private suspend fun fetchSearchPlaylists(searchTerm: String, limit: Int) : List<PlaylistSummary> = suspendCoroutine {
        continuation -> TDLPlaylist.searchQuery(searchTerm, limit, SearchPlaylistsCallback(continuation,  this))
    }

    /**
     * Splits text into segments. For example, "See [wimpLink artistId=\"42\"]X[/wimpLink] now"
     * gives Text("See "), Artist(artist id from "42", "X") and Text(" now").
     */
    private fun createLinkedDescription(content: String): List<AnnotatedText> {
        val list = ArrayList<AnnotatedText>()

        // Markup is cleaned before matching, so match offsets refer to cleaned and not to content.
        // Italic tags are dropped and each "<br/>" becomes a blank line.
        val cleaned = content.replace("[muzeItalic]", "").replace("[/muzeItalic]", "").replace("<br/>", "\n\n")
        // Group 1 is the attribute name before =", group 2 its quoted value and group 3 the link
        // label.
        val matcher = STD_ELEMENT_EXP.matcher(cleaned)
        var lastPlainText = 0
        while (matcher.find()) {
            // Text between the previous match end and this match start; adjacent links give an
            // empty string, which is skipped.
            val plainText = cleaned.substring(lastPlainText, matcher.start())
            if (plainText.isNotEmpty()) {
                list.add(AnnotatedText.Text(plainText))
            }
            // Null groups fall back to "", which matches no case in the when below.
            val attributeType = matcher.group(1) ?: ""
            val attributeValue = matcher.group(2) ?: ""
            val label = matcher.group(3) ?: ""

            // A link with any other attribute type is dropped entirely, label included, because
            // lastPlainText still moves past it.
            when(attributeType) {
                "albumId" -> {
                    val albumId = TidalIdentifyBodger.albumId(attributeValue)
                    list.add(AnnotatedText.Album(albumId, label))
                }
                "artistId" -> {
                    val artistId = TidalIdentifyBodger.artistId(attributeValue)
                    list.add(AnnotatedText.Artist(artistId, label))
                }
            }
            // Moves past the whole link so its markup never shows up in later plain text.
            lastPlainText = matcher.end()
        }

        // Adds whatever follows the last link, or the whole text when nothing matched; empty input
        // returns an empty list.
        if (lastPlainText < cleaned.length)
            list.add(AnnotatedText.Text(cleaned.substring(lastPlainText, cleaned.length)))

        return list
    }
}
