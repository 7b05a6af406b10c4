/*
 * Resolves catalogue lookups by handing each one to the per-product component that NaimProducts
 * returns for the product id packed into the media id. Spotify and radio ids are unpacked with
 * NaimIdentifyBodger, and library items (tracks, albums, artists, genres, playlist tracks) with
 * LeoIdentifyBodger. Each method asks productComponents for the matching component and converts
 * its Request into a FetchResult, or into a Request carrying AudioCatalogue.Failure. If the
 * component lookup yields null, the method returns a failure naming the id. Paged results are
 * built from ResultWriter, BoundaryCallback and NewDataSourceFactory, and they share one
 * pageListConfig and one fetchError LiveData.
 */
package com.ralbenor.nstream.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.paging.Config
import androidx.paging.PagedList
import androidx.paging.toLiveData
import com.common.ralbenor.database.BoundaryCallback
import com.common.ralbenor.database.BoundaryUpdate
import com.common.ralbenor.database.NewDataSourceFactory
import com.common.ralbenor.database.ResultWriter
import com.prirador.domain.entities.ids.AlbumId
import com.prirador.domain.entities.ids.ArtistId
import com.prirador.domain.entities.ids.DabRadioId
import com.prirador.domain.entities.ids.FmRadioId
import com.prirador.domain.entities.ids.GenreId
import com.prirador.domain.entities.ids.IRadioId
import com.prirador.domain.entities.ids.SpotifyId
import com.prirador.domain.entities.ids.TrackId
import com.prirador.domain.entities.ids.UnavailablePlaylistTrackId
import com.prirador.domain.entities.media.Album
import com.prirador.domain.entities.media.AlbumSummary
import com.prirador.domain.entities.media.Artist
import com.prirador.domain.entities.media.Biography
import com.prirador.domain.entities.media.DabRadioStation
import com.prirador.domain.entities.media.FeaturedAlbums
import com.prirador.domain.entities.media.FeaturedPlaylist
import com.prirador.domain.entities.media.FmRadioStation
import com.prirador.domain.entities.media.Genre
import com.prirador.domain.entities.media.GenreSummary
import com.prirador.domain.entities.media.IRadioStation
import com.prirador.domain.entities.media.PlaylistSummary
import com.prirador.domain.entities.media.Spotify
import com.prirador.domain.entities.media.Track
import com.prirador.domain.entities.media.UnavailablePlaylistTrack
import com.ralbenor.audiometadata.NaimWorkaroundCatalogue
import com.ralbenor.audiometadata.core.AudioCatalogue
import com.ralbenor.audiometadata.core.LeoIdentifyBodger
import com.ralbenor.audiometadata.core.NaimIdentifyBodger
import com.ralbenor.audiometadata.core.sources.FetchResult
import com.ralbenor.naimproductrepository.models.NaimProducts
import com.ralbenor.types.Request
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flowOf

/**
 * Holds no cached media of its own; every call goes back to productComponents, so results reflect
 * whatever the product components hold at call time.
 */
class WorkaroundNaimCatalogue(private val productComponents: NaimProducts):
    NaimWorkaroundCatalogue {

    /**
     * Shared by every BoundaryCallback this class creates, so a failed page fetch in any paged
     * list is posted to this one LiveData.
     */
    private val fetchError = MutableLiveData<String>()
    /**
     * Placeholders are enabled, so a list reports its full initialSize at once and shows null rows
     * until they load; maxSize 200 limits how many loaded items a PagedList keeps before it drops
     * pages.
     */
    private val pageListConfig = Config(
        pageSize = 50,
        enablePlaceholders = true,
        maxSize = 200
    )

    /**
     * The product id from the unpacked Spotify id chooses the device whose Spotify favourites are
     * searched; if getSpotifyFavouritesForDevice returns null, the elvis branch builds the failure
     * text from the raw id value.
     */
    override suspend fun get(spotifyId: SpotifyId): FetchResult<Spotify> {
        val idLite = NaimIdentifyBodger.unpack(spotifyId)

        return productComponents.getSpotifyFavouritesForDevice(idLite.productId)?.let {
            when(val result = it.get(spotifyId)) {
                is Request.Failure -> {
                    FetchResult.failure(result.toString())
                }
                is Request.Success -> {
                    FetchResult.success(
                        object: Spotify {
                            // The Spotify value is an anonymous object that copies only the id and
                            // name from the component's result into the domain interface.
                            override val id: SpotifyId = result.result.id
                            override val title: String = result.result.name
                        }
                    )
                }
            }
        } ?: FetchResult.failure("Failed to get Spotify:" + spotifyId.value)
    }

    /**
     * getRadio returns a Request rather than null, so unlike the library lookups there is no "not
     * supported" fallback; both failure levels are reported as failures.
     */
    override suspend fun get(iRadioId: IRadioId): FetchResult<IRadioStation> {
        val idLite = NaimIdentifyBodger.unpack(iRadioId)
        return when(val radio = productComponents.getRadio(idLite.productId)) {
            is Request.Success -> {
                val request = radio.result.get(iRadioId)
                when(request) {
                    is Request.Failure -> {
                        FetchResult.failure(request.toString())
                    }
                    is Request.Success -> {
                        FetchResult.success(request.result)
                    }
                }
            }
            is Request.Failure -> {
                // An outer failure uses the message field through toString(), so a null message
                // gives the text "null". An inner failure uses the whole Request's toString().
                FetchResult.failure(radio.message.toString())
            }
        }
    }

    /**
     * Follows the same two-level radio lookup as the IRadio overload, using DabRadioId.
     */
    override suspend fun get(dabRadioId: DabRadioId): FetchResult<DabRadioStation> {
        val idLite = NaimIdentifyBodger.unpack(dabRadioId)
        return when(val radio = productComponents.getRadio(idLite.productId)) {
            is Request.Success -> {
                val request = radio.result.get(dabRadioId)
                when(request) {
                    is Request.Failure -> {
                        FetchResult.failure(request.toString())
                    }
                    is Request.Success -> {
                        FetchResult.success(request.result)
                    }
                }
            }
            is Request.Failure -> {
                FetchResult.failure(radio.message.toString())
            }
        }
    }

    /**
     * Follows the same two-level radio lookup as the IRadio overload, using FmRadioId.
     */
    override suspend fun get(fmRadioId: FmRadioId): FetchResult<FmRadioStation> {
        val idLite = NaimIdentifyBodger.unpack(fmRadioId)
        return when(val radio = productComponents.getRadio(idLite.productId)) {
            is Request.Success -> {
                val request = radio.result.get(fmRadioId)
                when(request) {
                    is Request.Failure -> {
                        FetchResult.failure(request.toString())
                    }
                    is Request.Success -> {
                        FetchResult.success(request.result)
                    }
                }
            }
            is Request.Failure -> {
                FetchResult.failure(radio.message.toString())
            }
        }
    }

    /**
     * Tracks, albums, artists, genres and playlist tracks are decoded with LeoIdentifyBodger
     * rather than NaimIdentifyBodger, because their ids use the Leo packing.
     */
    override suspend fun get(trackId: TrackId): FetchResult<Track> {
        val idLite = LeoIdentifyBodger.unbodgeLeoItem(trackId)
        return productComponents.getTracks(idLite.productId)?.let { tracks ->
            when(val track = tracks.get(trackId)){
                is Request.Success -> {
                    FetchResult.success(track.result)
                }
                is Request.Failure -> {
                    // Unlike most failure branches here, this one passes the failure's message
                    // rather than the Request's toString(), and falls back to empty text when the
                    // message is null.
                    FetchResult.failure(track.message ?: "")
                }
            }
        } ?: FetchResult.failure("Tracks not supported: ${trackId.value}")
    }

    /**
     * Emits album updates from the albums component, with nulls removed by filterNotNull. If the
     * product has no albums component, the second let is skipped and the method falls through to
     * the empty flow.
     */
    override fun getFlow(albumId: AlbumId): Flow<Album> {
        val idLite = LeoIdentifyBodger.unbodgeLeoItem(albumId)
        productComponents.getAlbums(idLite.productId)?.let { albums ->
            albums.getFlow(albumId).filterNotNull()
        }?.let { flow ->
            return flow
        }
        // flowOf() with no arguments completes at once without emitting, so collectors see no
        // album instead of an error.
        return flowOf()
    }

    /**
     * A null albums component gives the "Albums not supported" failure; otherwise the component's
     * Request is mapped one-to-one onto a FetchResult.
     */
    override suspend fun get(albumId: AlbumId): FetchResult<Album> {
        val idLite = LeoIdentifyBodger.unbodgeLeoItem(albumId)
        return productComponents.getAlbums(idLite.productId)?.let { albums ->
            when(val request = albums.get(albumId)) {
                is Request.Failure -> {
                    FetchResult.failure(request.toString())
                }
                is Request.Success -> {
                    FetchResult.success(request.result)
                }
            }
        } ?: FetchResult.failure("Albums not supported: ${albumId.value}")
    }

    /**
     * Does nothing when the product has no albums component; apply is used only for the call, and
     * its return value is discarded.
     */
    override fun delete(albumId: AlbumId) {
        val idLite = LeoIdentifyBodger.unbodgeLeoItem(albumId)
        productComponents.getAlbums(idLite.productId)?.apply {
            delete(albumId)
        }
    }

    /**
     * Looks the artist up in the product's artists component; the lambda parameter is named tracks
     * but holds that artists component.
     */
    override suspend fun get(artistId: ArtistId): FetchResult<Artist> {
        val idLite = LeoIdentifyBodger.unbodgeLeoItem(artistId)
        return productComponents.getArtists(idLite.productId)?.let { tracks ->
            when(val artist = tracks.get(artistId)) {
                is Request.Failure -> {
                    FetchResult.failure(artist.toString())
                }
                is Request.Success -> {
                    FetchResult.success(artist.result)
                }
            }
        } ?: FetchResult.failure("Artist not supported: ${artistId.value}")
    }

    /**
     * Unavailable playlist tracks are fetched from the device's playlists component, and the same
     * id is passed on unchanged to its get.
     */
    override suspend fun get(unavailablePlaylistTrackId: UnavailablePlaylistTrackId): FetchResult<UnavailablePlaylistTrack> {
        val idLite = LeoIdentifyBodger.unbodgeLeoItem(unavailablePlaylistTrackId)
        return productComponents.getPlaylistsForDevice(idLite.productId)?.let {
            when(val result = it.get(unavailablePlaylistTrackId)) {
                is Request.Failure -> {
                    FetchResult.failure(result.toString())
                }
                is Request.Success-> {
                    FetchResult.success(result.result)
                }
            }
        } ?: FetchResult.failure("Albums not supported: ${unavailablePlaylistTrackId.value}")
    }

    /**
     * Emits the track list for an album from the tracks component, dropping null emissions; with
     * no tracks component it returns a flow that completes empty.
     */
    override fun getTracksFlow(albumId: AlbumId): Flow<List<Track>> {
        val idLite = LeoIdentifyBodger.unbodgeLeoItem(albumId)
        productComponents.getTracks(idLite.productId)?.let { albums ->
            albums.getFlow(albumId).filterNotNull()
        }?.let {
            return it
        }
        return flowOf()
    }

    /**
     * Uses the tracks component's get overload that takes an AlbumId, so the result is the album's
     * whole track list in one request.
     */
    override suspend fun getTracks(albumId: AlbumId): FetchResult<List<Track>> {
        val idLite = LeoIdentifyBodger.unbodgeLeoItem(albumId)
        return productComponents.getTracks(idLite.productId)?.let { tracks ->
            when(val track = tracks.get(albumId)) {
                is Request.Failure -> {
                    FetchResult.failure(track.toString())
                }
                is Request.Success-> {
                    FetchResult.success(track.result)
                }
            }
        } ?: FetchResult.failure("Tracks not supported: ${albumId.value}")
    }

    /**
     * Fetches all of the artist's tracks from the component and trims them on the client; nothing
     * about the limit is sent to the component.
     */
    override suspend fun getTracks(
        artistId: ArtistId,
        limit: Int
    ): FetchResult<List<Track>> {
        val idLite = LeoIdentifyBodger.unbodgeLeoItem(artistId)
        return productComponents.getTracks(idLite.productId)?.let { tracks ->
            when(val artistTrack= tracks.get(artistId)) {
                is Request.Failure -> {
                    FetchResult.failure(artistTrack.toString())
                }
                is Request.Success-> {
                    // take keeps the first limit items, so with 12 tracks and limit 5 it returns
                    // tracks 0 to 4, with limit 20 it returns all 12, and with a negative limit it
                    // throws IllegalArgumentException.
                    FetchResult.success(artistTrack.result.take(limit))
                }
            }
        } ?: FetchResult.failure("Tracks not supported: ${artistId.value}")
    }

    /**
     * Succeeds with a paged list that stays empty for any artist and filter.
     */
    override suspend fun getTopTracks(
        artistId: ArtistId,
        filter: (Track) -> Boolean
    ): FetchResult<LiveData<PagedList<Track>>> {
        return emptyPagedList()
    }

    /**
     * Succeeds with an empty list for any artist and limit.
     */
    override suspend fun getTopTracks(
        artistId: ArtistId,
        limit: Int
    ): FetchResult<List<Track>> {
        return FetchResult.success(listOf())
    }

    /**
     * Builds a growing paged list of the artist's albums. It loads the first 20 eagerly and leaves
     * the rest to boundary fetches, sized by the artist's album count.
     */
    override suspend fun getAlbums(
        artistId: ArtistId,
        filter: (AlbumSummary) -> Boolean
    ): FetchResult<LiveData<PagedList<AlbumSummary>>> {

        // The artist must be fetched first, because its albumCount sets the list size and the
        // totalSize of every boundary update; if this fails, no album request is made.
        val artistResult = get(artistId)

        artistResult.failure?.let {
            return FetchResult.failure(it)
        }

        // The !! relies on a FetchResult without a failure carrying a success value, as checked
        // just above.
        val albumCount = artistResult.success!!.albumCount

        val idLite = LeoIdentifyBodger.unbodgeLeoItem(artistId)

        // The first page always starts at index 0 with 20 items, whatever pageListConfig.pageSize
        // says.
        return productComponents.getAlbums(idLite.productId)?.let { albums ->
            when(val albumResult = albums.get(artistId, startIndex = 0, pageSize = 20)) {
                is Request.Failure -> {
                    FetchResult.failure(albumResult.toString())
                }
                is Request.Success-> {
                    // initialSize is the artist's total album count, not the 20 items loaded so
                    // far. With 45 albums, the list reports 45 entries from the start, and the
                    // rest are filled in by boundary fetches.
                    val resultWriter = ResultWriter<AlbumSummary>(
                        initialData = albumResult.result,
                        initialSize = albumCount,
                        filter = filter
                    )

                    // Each boundary fetch asks for 20 albums from the offset the callback gives.
                    // For example, offset 20 requests albums 20 to 39, and the update keeps
                    // totalSize at albumCount so the list size does not change.
                    val boundaryCallback = BoundaryCallback<AlbumSummary>(
                        resultWriter = resultWriter,
                        fetch = { offset ->
                            when(val albumUpdate = albums.get(artistId, offset, 20)) {
                                is Request.Failure -> {
                                    // The component's own failure text is dropped here; every
                                    // failed boundary fetch is reported as UNKNOWN with a fixed
                                    // message through fetchError.
                                    Request.Failure(
                                        BoundaryCallback.Failure.UNKNOWN,
                                        "Failed to update favourite"
                                    )
                                }
                                is Request.Success -> {
                                    Request.Success(
                                        BoundaryUpdate<AlbumSummary>(
                                            data = albumUpdate.result,
                                            offset = offset,
                                            totalSize = albumCount
                                        )
                                    )
                                }
                            }
                        },
                        fetchError = fetchError
                    )
                    // The factory reads from the same resultWriter the callback writes to, so
                    // boundary updates appear in data sources the factory creates later.
                    val factory = NewDataSourceFactory(resultWriter)

                    // toLiveData builds the PagedList lazily when the LiveData is observed, using
                    // the shared config and the callback above to load beyond the initial data.
                    FetchResult.success(
                        factory.toLiveData(
                            config = pageListConfig,
                            boundaryCallback = boundaryCallback
                        )
                    )
                }
            }
        } ?: FetchResult.failure("Albums not supported: ${artistId.value}")
    }

    /**
     * Passes limit straight through as pageSize from index 0, so the component does the trimming,
     * unlike the track overloads that call take.
     */
    override suspend fun getAlbums(
        artistId: ArtistId,
        limit: Int
    ): FetchResult<List<AlbumSummary>> {
        val idLite = LeoIdentifyBodger.unbodgeLeoItem(artistId)

        return productComponents.getAlbums(idLite.productId)?.let { albums ->
            when(val albumResult = albums.get(artistId, startIndex = 0, pageSize = limit)) {
                is Request.Failure -> {
                    FetchResult.failure(albumResult.toString())
                }
                is Request.Success-> {
                    FetchResult.success(albumResult.result)
                }
            }
        } ?: FetchResult.failure("Tracks not supported: ${artistId.value}")
    }

    /**
     * The biography comes from the artists component's getBiography, with the same null-component
     * fallback as the other artist lookups.
     */
    override suspend fun getBiography(artistId: ArtistId): FetchResult<Biography> {
        val idLite = LeoIdentifyBodger.unbodgeLeoItem(artistId)
        return productComponents.getArtists(idLite.productId)?.let { artists ->
            when(val artistBio = artists.getBiography(artistId)) {
                is Request.Failure -> {
                    FetchResult.failure(artistBio.toString())
                }
                is Request.Success-> {
                    FetchResult.success(artistBio.result)
                }
            }
        }?: FetchResult.failure("Tracks not supported: ${artistId.value}")
    }

    /**
     * Succeeds with a paged list that stays empty for any artist and filter.
     */
    override suspend fun getSimilarArtists(
        artistId: ArtistId,
        filter: (Artist) -> Boolean
    ): FetchResult<LiveData<PagedList<Artist>>> {
        return emptyPagedList()
    }

    /**
     * The featured album and playlist queries below succeed with empty lists or empty paged lists,
     * and they ignore their limit, key, filter and genre arguments.
     */
    override suspend fun getFeaturedAlbums(
        limit: Int,
        featured: FeaturedAlbums,
        filter: (AlbumSummary) -> Boolean,
        genres: Set<GenreId>
    ): FetchResult<List<AlbumSummary>> {
        return FetchResult.success(listOf())
    }

    override suspend fun getFeaturedAlbums(
        featured: FeaturedAlbums,
        filter: (AlbumSummary) -> Boolean,
        genres: Set<GenreId>
    ): FetchResult<LiveData<PagedList<AlbumSummary>>> {
        return emptyPagedList()
    }

    override suspend fun getFeaturedPlaylistCategories(): FetchResult<List<FeaturedPlaylist>> {
        return FetchResult.success(listOf())
    }

    override suspend fun getFeaturedPlaylists(
        limit: Int,
        filter: (PlaylistSummary) -> Boolean,
        genres: Set<GenreId>
    ): FetchResult<List<PlaylistSummary>> {
        return FetchResult.success(listOf())
    }

    override suspend fun getFeaturedPlaylists(
        key: String,
        filter: (PlaylistSummary) -> Boolean,
        genres: Set<GenreId>
    ): FetchResult<LiveData<PagedList<PlaylistSummary>>> {
        return emptyPagedList()
    }

    override suspend fun getFeaturedPlaylists(
        limit: Int,
        key: String,
        filter: (PlaylistSummary) -> Boolean,
        genres: Set<GenreId>
    ): FetchResult<List<PlaylistSummary>> {
        return FetchResult.success(listOf())
    }

    /**
     * Purchased tracks and albums are likewise returned as empty paged lists.
     */
    override suspend fun getPurchasedTracks(filter: (Track) -> Boolean): FetchResult<LiveData<PagedList<Track>>> {
        return emptyPagedList()
    }

    override suspend fun getPurchasedAlbums(filter: (AlbumSummary) -> Boolean): FetchResult<LiveData<PagedList<AlbumSummary>>> {
        return emptyPagedList()
    }

    /**
     * Returns Request with AudioCatalogue.Failure instead of FetchResult; every failure, including
     * a missing genres component, is tagged UNKNOWN_ERROR and tells causes apart only by its text.
     */
    override suspend fun get(genreId: GenreId): Request<Genre, AudioCatalogue.Failure> {
        val idLite = LeoIdentifyBodger.unbodgeLeoItem(genreId)

        return productComponents.getGenres(idLite.productId)?.let {
            when(val result = it.get(genreId)) {
                is Request.Failure-> {
                    Request.Failure(AudioCatalogue.Failure.UNKNOWN_ERROR, result.toString())
                }
                is Request.Success-> {
                    Request.Success(result.result)
                }
            }
        } ?: Request.Failure(AudioCatalogue.Failure.UNKNOWN_ERROR, "Genre not supported: ${genreId.value}")
    }

    override suspend fun getGenres(): Request<List<GenreSummary>, AudioCatalogue.Failure> {
        TODO("Not yet implemented")
    }

    /**
     * Searches the albums component by genre and passes the whole result, a new MutableLiveData
     * and the caller's filter to fakePages to build the paged value.
     */
    override suspend fun getAlbums(
        genreId: GenreId,
        filter: (AlbumSummary) -> Boolean
    ): Request<LiveData<PagedList<AlbumSummary>>, AudioCatalogue.Failure> {
        val idLite = LeoIdentifyBodger.unbodgeLeoItem(genreId)

        return productComponents.getAlbums(idLite.productId)?.let { albums ->
            when(val albumResult = albums.search(genreId)) {
                is Request.Failure -> {
                    Request.Failure(AudioCatalogue.Failure.UNKNOWN_ERROR, albumResult.toString())
                }
                is Request.Success-> {
                    Request.Success(fakePages(albumResult.result, MutableLiveData(), filter))
                }
            }
        } ?: Request.Failure(AudioCatalogue.Failure.UNKNOWN_ERROR, "Tracks not supported: ${genreId.value}")
    }

    /**
     * The search returns every album in the genre, and the trimming to limit happens here; the
     * LiveData is built already holding the trimmed list.
     */
    override suspend fun getAlbums(
        limit: Int,
        genreId: GenreId
    ): Request<LiveData<List<AlbumSummary>>, AudioCatalogue.Failure> {
        val idLite = LeoIdentifyBodger.unbodgeLeoItem(genreId)

        return productComponents.getAlbums(idLite.productId)?.let { albums ->
            when(val albumResult = albums.search(genreId)) {
                is Request.Failure -> {
                    Request.Failure(AudioCatalogue.Failure.UNKNOWN_ERROR, albumResult.toString())
                }
                is Request.Success-> {
                    // MutableLiveData(value) sets the value at construction, so observers get the
                    // list as soon as they subscribe.
                    Request.Success(MutableLiveData(albumResult.result.take(limit)))
                }
            }
        } ?: Request.Failure(AudioCatalogue.Failure.UNKNOWN_ERROR, "Tracks not supported: ${genreId.value}")
    }

    /**
     * Searches the artists component by genre and passes the whole result, a new MutableLiveData
     * and the caller's filter to fakePages to build the paged value.
     */
    override suspend fun getArtists(
        genreId: GenreId,
        filter: (Artist) -> Boolean
    ): Request<LiveData<PagedList<Artist>>, AudioCatalogue.Failure> {
        val idLite = LeoIdentifyBodger.unbodgeLeoItem(genreId)

        return productComponents.getArtists(idLite.productId)?.let { artists ->
            when(val artistResult = artists.search(genreId)) {
                is Request.Failure -> {
                    Request.Failure(AudioCatalogue.Failure.UNKNOWN_ERROR, artistResult.toString())
                }
                is Request.Success-> {
                    Request.Success(fakePages(artistResult.result, MutableLiveData(), filter))
                }
            }
        } ?: Request.Failure(AudioCatalogue.Failure.UNKNOWN_ERROR, "Tracks not supported: ${genreId.value}")
    }

    /**
     * Searches the artists component by genre, keeps the first limit artists, and wraps them in a
     * LiveData that already holds the value.
     */
    override suspend fun getArtists(
        limit: Int,
        genreId: GenreId
    ): Request<LiveData<List<Artist>>, AudioCatalogue.Failure> {
        val idLite = LeoIdentifyBodger.unbodgeLeoItem(genreId)

        return productComponents.getArtists(idLite.productId)?.let { artists ->
            when(val artistResult = artists.search(genreId)) {
                is Request.Failure -> {
                    Request.Failure(AudioCatalogue.Failure.UNKNOWN_ERROR, artistResult.toString())
                }
                is Request.Success-> {
                    Request.Success(MutableLiveData(artistResult.result.take(limit)))
                }
            }
        } ?: Request.Failure(AudioCatalogue.Failure.UNKNOWN_ERROR, "Tracks not supported: ${genreId.value}")
    }

    override suspend fun getOtherAlbums(
        artistName: String,
        filter: (AlbumSummary) -> Boolean
    ): LiveData<PagedList<AlbumSummary>> {
        TODO("Not yet implemented")
    }

    override suspend fun getOtherAlbums(
        artistName: String,
        limit: Int
    ): FetchResult<List<AlbumSummary>> {
        TODO("Not yet implemented")
    }

    override suspend fun searchTracks(searchTerm: String, limit: Int): FetchResult<List<Track>> {
        TODO("Not yet implemented")
    }

    override suspend fun searchAlbums(
        searchTerm: String,
        limit: Int
    ): FetchResult<List<AlbumSummary>> {
        TODO("Not yet implemented")
    }

    override suspend fun searchArtists(searchTerm: String, limit: Int): FetchResult<List<Artist>> {
        TODO("Not yet implemented")
    }

    override suspend fun searchPlaylists(
        searchTerm: String,
        limit: Int
    ): FetchResult<List<PlaylistSummary>> {
        TODO("Not yet implemented")
    }


    /**
     * Builds a paged list with nothing in it. initialSize is 0, and every boundary fetch
     * succeeds with no values, so observers get an empty list and never an error.
     */
    private fun <T: Any>emptyPagedList(): FetchResult<LiveData<PagedList<T>>> {
        // With no initial data and a size of 0, the PagedList has no placeholders, so observers
        // receive an empty list at once.
        val resultWriter = ResultWriter<T>(initialData = listOf(), initialSize = 0)

        // The callback still shares fetchError, but its fetch never fails, so nothing is ever
        // posted there from this list.
        val boundaryCallback = BoundaryCallback<T>(
            resultWriter = resultWriter,
            fetch = {
                // we have the everything just now
                Request.Success(
                    BoundaryUpdate<T>(
                        data = listOf(),
                        offset = 0,
                        totalSize = 0
                    )
                )
            },
            fetchError = fetchError
        )
        // The data-source factory reads from this empty resultWriter, so every data source it
        // creates starts with no items.
        val factory = NewDataSourceFactory(resultWriter)

        // Built with the shared pageListConfig, which sets the page size and the cap on loaded
        // items even though this list stays empty.
        return FetchResult.success(
            factory.toLiveData(
                config = pageListConfig,
                boundaryCallback = boundaryCallback
            )
        )
    }
}
