/*
 * Implements the audio metadata repository as a dispatcher over four catalogues (Qobuz, Tidal,
 * Naim and UPnP). It picks one from the SourceType carried by an id or passed in, then forwards
 * the call with its arguments. Favourite and subscription calls skip the catalogues and go to use
 * cases fetched lazily from Koin, with their Flow results turned into LiveData. Radio and Spotify
 * lookups go straight to the Naim catalogue, featured albums to Qobuz and other-album lookups to
 * Tidal. Genre calls turn a catalogue's Request failure into the repository's UNKNOWN_ERROR,
 * keeping only that failure's string form.
 */
package com.ralbenor.audiometadata.core

import androidx.lifecycle.LiveData
import androidx.paging.PagedList

import com.prirador.domain.entities.ids.AlbumId
import com.prirador.domain.entities.ids.ArtistId
import com.prirador.domain.entities.ids.AudioId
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
import com.prirador.domain.entities.media.SourceType
import com.prirador.domain.entities.media.Spotify
import com.prirador.domain.entities.media.Track
import com.prirador.domain.entities.media.UnavailablePlaylistTrack
import com.ralbenor.audiometadata.AudioMetadataRepository
import com.ralbenor.audiometadata.NaimWorkaroundCatalogue
import com.ralbenor.audiometadata.TidalWorkaroundCatalogue
import com.ralbenor.audiometadata.UpnpWorkaroundCatalogue
import com.ralbenor.audiometadata.core.sources.FetchResult
import com.ralbenor.audiometadata.core.sources.qobuz.QobuzCatalogue
import com.ralbenor.types.Request

import kotlinx.coroutines.flow.Flow
import androidx.lifecycle.asLiveData
import com.common.ralbenor.ProductIdentity
import com.prirador.domain.entities.ids.PlaylistId
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.usecases.FavouriteStateUseCases
import com.prirador.domain.usecases.SubscribedPlaylistUseCases
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Holds no cached data of its own; every result comes from a catalogue or a use case. Implementing
 * KoinComponent is what lets the two `by inject()` properties below resolve from the Koin
 * container.
 */
class AudioMetadata(
    private val qobuzCatalogue: QobuzCatalogue,
    private val tidalCatalogue: TidalWorkaroundCatalogue,
    private val naimCatalogue: NaimWorkaroundCatalogue,
    private val upnpCatalogue: UpnpWorkaroundCatalogue,
) : AudioMetadataRepository, KoinComponent {

    /**
     * Favourite state is kept by the model's favourites, which are built after this repository, so
     * it is looked up from Koin on first use.
     */
    private val favouriteState: FavouriteStateUseCases by inject()
    /**
     * Resolved the same lazy way as favouriteState, so Koin is first asked for it when
     * isSubscribed runs.
     */
    private val subscribedPlaylists: SubscribedPlaylistUseCases by inject()

    /** A product's own items carry their product in the id; streaming-service items need none. */
    private fun productOf(id: Any): ProductId = (id as? AudioId)?.let { LeoIdentifyBodger.productId(it) } ?: ProductIdentity("")

    /**
     * Reads the current state and then writes its negation as two separate suspend calls, so the
     * result depends on the state at read time. For example, a track that is not yet a favourite
     * leads to setFavourite(product, trackId, true). The product comes from productOf, which for a
     * non-AudioId id yields the fixed fallback identity.
     */
    override suspend fun toggleFavourite(trackId: TrackId) { favouriteState.setFavourite(productOf(trackId), trackId, !favouriteState.isFavourite(trackId)) }
    override suspend fun toggleFavourite(albumId: AlbumId) { favouriteState.setFavourite(productOf(albumId), albumId, !favouriteState.isFavourite(albumId)) }
    override suspend fun toggleFavourite(artistId: ArtistId) { favouriteState.setFavourite(productOf(artistId), artistId, !favouriteState.isFavourite(artistId)) }
    override suspend fun toggleFavourite(dabRadioId: DabRadioId) { favouriteState.setFavourite(productOf(dabRadioId), dabRadioId, !favouriteState.isFavourite(dabRadioId)) }
    override suspend fun toggleFavourite(fmRadioId: FmRadioId) { favouriteState.setFavourite(productOf(fmRadioId), fmRadioId, !favouriteState.isFavourite(fmRadioId)) }
    /**
     * Unlike the other toggles, this one passes a fourth argument, false, to setFavourite. Any
     * change to the use case's signature must keep this call in step with the rest.
     */
    override suspend fun toggleFavourite(iRadioId: IRadioId) { favouriteState.setFavourite(productOf(iRadioId), iRadioId, !favouriteState.isFavourite(iRadioId), false) }
    override suspend fun toggleFavourite(spotifyId: SpotifyId) { favouriteState.setFavourite(productOf(spotifyId), spotifyId, !favouriteState.isFavourite(spotifyId)) }

    /**
     * Each of these checks wraps the use case's Boolean in FetchResult.success, so no failure
     * result is produced here. Any error from the use case surfaces however that call reports it.
     */
    override suspend fun isFavourite(trackId: TrackId): FetchResult<Boolean> = FetchResult.success(favouriteState.isFavourite(trackId))
    override suspend fun isFavourite(albumId: AlbumId): FetchResult<Boolean> = FetchResult.success(favouriteState.isFavourite(albumId))
    override suspend fun isFavourite(dabRadioId: DabRadioId): FetchResult<Boolean> = FetchResult.success(favouriteState.isFavourite(dabRadioId))
    override suspend fun isFavourite(fmRadioId: FmRadioId): FetchResult<Boolean> = FetchResult.success(favouriteState.isFavourite(fmRadioId))
    override suspend fun isFavourite(iRadioId: IRadioId): FetchResult<Boolean> = FetchResult.success(favouriteState.isFavourite(iRadioId))
    override suspend fun isFavourite(spotifyId: SpotifyId): FetchResult<Boolean> = FetchResult.success(favouriteState.isFavourite(spotifyId))
    /**
     * Subscription state lives in SubscribedPlaylistUseCases, not in the favourites, and is
     * wrapped the same way as the checks above.
     */
    override suspend fun isSubscribed(playlistId: PlaylistId): FetchResult<Boolean> = FetchResult.success(subscribedPlaylists.isSubscribed(playlistId))

    /**
     * asLiveData collects the use case's Flow only while the returned LiveData has active
     * observers, so the favourite state is tracked only while the UI observes it.
     */
    override suspend fun observeFavourite(trackId: TrackId): FetchResult<LiveData<Boolean>> = FetchResult.success(favouriteState.observeFavourite(trackId).asLiveData())
    override suspend fun observeFavourite(albumId: AlbumId): FetchResult<LiveData<Boolean>> = FetchResult.success(favouriteState.observeFavourite(albumId).asLiveData())
    override suspend fun observeFavourite(artistId: ArtistId): FetchResult<LiveData<Boolean>> = FetchResult.success(favouriteState.observeFavourite(artistId).asLiveData())
    override suspend fun observeFavourite(dabRadioId: DabRadioId): FetchResult<LiveData<Boolean>> = FetchResult.success(favouriteState.observeFavourite(dabRadioId).asLiveData())
    override suspend fun observeFavourite(fmRadioId: FmRadioId): FetchResult<LiveData<Boolean>> = FetchResult.success(favouriteState.observeFavourite(fmRadioId).asLiveData())
    override suspend fun observeFavourite(iRadioId: IRadioId): FetchResult<LiveData<Boolean>> = FetchResult.success(favouriteState.observeFavourite(iRadioId).asLiveData())
    override suspend fun observeFavourite(spotifyId: SpotifyId): FetchResult<LiveData<Boolean>> = FetchResult.success(favouriteState.observeFavourite(spotifyId).asLiveData())

    /**
     * Routes any AudioId by its own source field, so the id alone decides which catalogue answers.
     */
    private fun getCatalogue(audioId: AudioId): AudioCatalogue = getCatalogue(audioId.source)

    /**
     * The when has no else branch, so adding a SourceType value stops this from compiling until
     * that value is mapped to a catalogue.
     */
    private fun getCatalogue(source: SourceType): AudioCatalogue = when(source) {
        SourceType.QOBUZ -> qobuzCatalogue
        SourceType.TIDAL -> tidalCatalogue
        SourceType.NAIM -> naimCatalogue
        SourceType.UPNP -> upnpCatalogue
    }

    /**
     * Internet radio, Spotify, DAB and FM ids skip getCatalogue and go straight to the Naim
     * catalogue, whatever source they carry.
     */
    override suspend fun get(iRadioId: IRadioId): FetchResult<IRadioStation> = naimCatalogue.get(iRadioId)

    override suspend fun get(spotifyId: SpotifyId): FetchResult<Spotify> = naimCatalogue.get(spotifyId)

    override suspend fun get(dabRadioId: DabRadioId): FetchResult<DabRadioStation> = naimCatalogue.get(dabRadioId)

    override suspend fun get(fmRadioId: FmRadioId): FetchResult<FmRadioStation> = naimCatalogue.get(fmRadioId)

    /**
     * This when is written out rather than routed through getCatalogue so it can keep an else
     * branch. The source is read with ?., so a null source reaches that branch and throws with
     * "null" in the message.
     */
    override suspend fun get(
        unavailablePlaylistTrackId: UnavailablePlaylistTrackId
    ): FetchResult<UnavailablePlaylistTrack> = when (unavailablePlaylistTrackId.source) {
        SourceType.QOBUZ -> qobuzCatalogue.get(unavailablePlaylistTrackId)
        SourceType.TIDAL -> tidalCatalogue.get(unavailablePlaylistTrackId)
        SourceType.NAIM -> naimCatalogue.get(unavailablePlaylistTrackId)
        SourceType.UPNP -> upnpCatalogue.get(unavailablePlaylistTrackId)
        else -> throw Exception("Not expecting an unavailable of this type: ${unavailablePlaylistTrackId.source?.name}")
    }

    /**
     * Track, album and artist calls from here on are dispatched by the id's source; the
     * catalogue's FetchResult or Flow is returned untouched.
     */
    override suspend fun getTrack(trackId: TrackId): FetchResult<Track> = getCatalogue(trackId).get(trackId)

    override fun getTracksFlow(albumId: AlbumId): Flow<List<Track>> = getCatalogue(albumId).getTracksFlow(albumId)

    override suspend fun getTracks(albumId: AlbumId): FetchResult<List<Track>> = getCatalogue(albumId).getTracks(albumId)

    override suspend fun getTopTracks(
        artistId: ArtistId,
        limit: Int
    ): FetchResult<List<Track>> = getCatalogue(artistId).getTopTracks(artistId, limit)

    /**
     * A null filter is replaced by a lambda that accepts every track, so the catalogue always
     * receives a non-null predicate. The other paged calls below follow the same rule.
     */
    override suspend fun getTopTracks(
        artistId: ArtistId,
        filter: ((Track) -> Boolean)?
    ): FetchResult<LiveData<PagedList<Track>>> = getCatalogue(artistId).getTopTracks(artistId, filter ?: { true })

    override suspend fun getTracks(artistId: ArtistId, limit: Int): FetchResult<List<Track>> =
        getCatalogue(artistId).getTracks(artistId, limit)

    override fun getAlbumFlow(albumId: AlbumId): Flow<Album> = getCatalogue(albumId).getFlow(albumId)

    override suspend fun getAlbum(albumId: AlbumId): FetchResult<Album> = getCatalogue(albumId).get(albumId)

    /**
     * This is not a suspend call, so the catalogue's delete runs on the caller's thread, or
     * whatever that delete itself hands off to.
     */
    override fun deleteAlbum(albumId: AlbumId) {
        getCatalogue(albumId).delete(albumId)
    }

    override suspend fun getAlbums(
        artistId: ArtistId,
        filter: ((AlbumSummary) -> Boolean)?
    ): FetchResult<LiveData<PagedList<AlbumSummary>>> =
        getCatalogue(artistId).getAlbums(artistId, filter ?: { true })

    override suspend fun getAlbums(artistId: ArtistId, limit: Int): FetchResult<List<AlbumSummary>> =
        getCatalogue(artistId).getAlbums(artistId, limit)

    override suspend fun getArtist(artistId: ArtistId): FetchResult<Artist> =
        getCatalogue(artistId).get(artistId)

    override suspend fun getBiography(artistId: ArtistId): FetchResult<Biography> =
        getCatalogue(artistId).getBiography(artistId)

    override suspend fun getSimilarArtists(
        artistId: ArtistId,
        filter: ((Artist) -> Boolean)?
    ): FetchResult<LiveData<PagedList<Artist>>> =
        getCatalogue(artistId).getSimilarArtists(artistId, filter ?: { true })

    /**
     * Each FeaturedAlbums value handled here is a Qobuz feed, so all of them go to the Qobuz
     * catalogue. There is no else branch, so a new enum value will not compile until it is routed.
     * The limited, non-paged form passes an accept-all filter.
     */
    override suspend fun getFeaturedAlbums(
        limit: Int,
        featured: FeaturedAlbums,
        genres: Set<GenreId>
    ): FetchResult<List<AlbumSummary>> = when (featured) {
        FeaturedAlbums.QOBUZ_NEW_RELEASES,
        FeaturedAlbums.QOBUZ_RECENT_RELEASES,
        FeaturedAlbums.QOBUZ_PRESS_AWARDS,
        FeaturedAlbums.QOBUZ_MOST_STREAMED,
        -> qobuzCatalogue.getFeaturedAlbums(limit, featured, { true }, genres)
    }

    override suspend fun getFeaturedAlbums(
        featured: FeaturedAlbums,
        filter: ((AlbumSummary) -> Boolean)?,
        genres: Set<GenreId>
    ): FetchResult<LiveData<PagedList<AlbumSummary>>> = when (featured) {
        FeaturedAlbums.QOBUZ_NEW_RELEASES,
        FeaturedAlbums.QOBUZ_RECENT_RELEASES,
        FeaturedAlbums.QOBUZ_PRESS_AWARDS,
        FeaturedAlbums.QOBUZ_MOST_STREAMED,
        -> qobuzCatalogue.getFeaturedAlbums(featured, filter ?: { true }, genres)
    }

    /**
     * Featured playlist and purchase calls take the catalogue from the explicit sourceType
     * argument, since they have no id to carry one.
     */
    override suspend fun getFeaturedPlaylistCategories(
        sourceType: SourceType
    ): FetchResult<List<FeaturedPlaylist>> =
        getCatalogue(sourceType).getFeaturedPlaylistCategories()

    /**
     * The non-paged form passes an accept-all filter, so the limit alone bounds the result.
     */
    override suspend fun getFeaturedPlaylists(
        sourceType: SourceType,
        limit: Int,
        genres: Set<GenreId>
    ): FetchResult<List<PlaylistSummary>> =
        getCatalogue(sourceType).getFeaturedPlaylists(limit, { true }, genres)

    override suspend fun getFeaturedPlaylists(
        sourceType: SourceType,
        featureCategoryId: String,
        filter: ((PlaylistSummary) -> Boolean)?,
        genres: Set<GenreId>
    ): FetchResult<LiveData<PagedList<PlaylistSummary>>> =
        getCatalogue(sourceType).getFeaturedPlaylists(featureCategoryId, filter ?: { true }, genres)

    /**
     * The catalogue overload used here takes limit first and then featureCategoryId, which differs
     * from the order of this method's own parameters.
     */
    override suspend fun getFeaturedPlaylists(
        sourceType: SourceType,
        featureCategoryId: String,
        limit: Int,
        genres: Set<GenreId>
    ): FetchResult<List<PlaylistSummary>> =
        getCatalogue(sourceType).getFeaturedPlaylists(limit, featureCategoryId, { true }, genres)

    override suspend fun getPurchasedTracks(
        sourceType: SourceType,
        filter: ((Track) -> Boolean)?,
    ): FetchResult<LiveData<PagedList<Track>>> =
        getCatalogue(sourceType).getPurchasedTracks(filter ?: { true })

    override suspend fun getPurchasedAlbums(
        sourceType: SourceType,
        filter: ((AlbumSummary) -> Boolean)?,
    ): FetchResult<LiveData<PagedList<AlbumSummary>>> =
        getCatalogue(sourceType).getPurchasedAlbums(filter ?: { true })

    /**
     * The catalogue and repository Request types differ in their failure type, so both branches
     * build a new Request. Any failure becomes UNKNOWN_ERROR with request.toString() as its
     * detail, and a success is rewrapped with the same result. The genre calls below repeat this
     * mapping.
     */
    override suspend fun getGenres(
        sourceType: SourceType
    ): Request<List<GenreSummary>, AudioMetadataRepository.Failure> =
        when (val request = getCatalogue(sourceType).getGenres()) {
            is Request.Failure -> Request.Failure(
                AudioMetadataRepository.Failure.UNKNOWN_ERROR,
                request.toString()
            )
            is Request.Success -> Request.Success(request.result)
        }

    /**
     * The genre's own source picks the catalogue, matching how AudioIds are routed.
     */
    override suspend fun get(
        genreId: GenreId
    ): Request<Genre, AudioMetadataRepository.Failure> =
        when (val request = getCatalogue(genreId.source).get(genreId)) {
            is Request.Failure -> Request.Failure(
                AudioMetadataRepository.Failure.UNKNOWN_ERROR,
                request.toString()
            )
            is Request.Success -> Request.Success(request.result)
        }

    override suspend fun getAlbums(
        genreId: GenreId,
        filter: ((AlbumSummary) -> Boolean)?
    ): Request<LiveData<PagedList<AlbumSummary>>, AudioMetadataRepository.Failure> =
        when (val request = getCatalogue(genreId.source).getAlbums(genreId, filter ?: { true })) {
            is Request.Failure -> Request.Failure(
                AudioMetadataRepository.Failure.UNKNOWN_ERROR,
                request.toString()
            )
            is Request.Success -> Request.Success(request.result)
        }

    /**
     * This form yields a LiveData of a plain, limited list rather than a paged list, but its
     * failures are mapped the same way.
     */
    override suspend fun getAlbums(
        limit: Int,
        genreId: GenreId
    ): Request<LiveData<List<AlbumSummary>>, AudioMetadataRepository.Failure> =
        when (val request = getCatalogue(genreId.source).getAlbums(limit, genreId)) {
            is Request.Failure -> Request.Failure(
                AudioMetadataRepository.Failure.UNKNOWN_ERROR,
                request.toString()
            )
            is Request.Success -> Request.Success(request.result)
        }

    override suspend fun getArtists(
        genreId: GenreId,
        filter: ((Artist) -> Boolean)?
    ): Request<LiveData<PagedList<Artist>>, AudioMetadataRepository.Failure> =
        when (val request = getCatalogue(genreId.source).getArtists(genreId, filter ?: { true })) {
            is Request.Failure -> Request.Failure(
                AudioMetadataRepository.Failure.UNKNOWN_ERROR,
                request.toString()
            )
            is Request.Success -> Request.Success(request.result)
        }

    /**
     * This is the artist counterpart of the limited genre album call, with the same failure
     * mapping.
     */
    override suspend fun getArtists(
        limit: Int,
        genreId: GenreId
    ): Request<LiveData<List<Artist>>, AudioMetadataRepository.Failure> =
        when (val request = getCatalogue(genreId.source).getArtists(limit, genreId)) {
            is Request.Failure -> Request.Failure(
                AudioMetadataRepository.Failure.UNKNOWN_ERROR,
                request.toString()
            )
            is Request.Success -> Request.Success(request.result)
        }

    /**
     * Lookups of other albums by artist name are always sent to the Tidal catalogue; no source is
     * passed in.
     */
    override suspend fun getOtherAlbums(
        artistName: String,
        limit: Int
    ): FetchResult<List<AlbumSummary>> =
        getCatalogue(SourceType.TIDAL).getOtherAlbums(artistName, limit)

    /**
     * The Tidal catalogue returns the paged LiveData directly here, so this call wraps it in
     * FetchResult.success and never returns a failure result itself.
     */
    override suspend fun getOtherAlbums(
        artistName: String,
        filter: ((AlbumSummary) -> Boolean)?
    ): FetchResult<LiveData<PagedList<AlbumSummary>>> =
        FetchResult.success(getCatalogue(SourceType.TIDAL).getOtherAlbums(artistName, filter ?: { true }))

    /**
     * Each search call goes to the catalogue chosen by sourceType, passing the term and limit
     * through, so a search covers only one source per call.
     */
    override suspend fun searchTracks(
        searchTerm: String,
        sourceType: SourceType,
        limit: Int
    ): FetchResult<List<Track>> = getCatalogue(sourceType).searchTracks(searchTerm, limit)

    override suspend fun searchAlbums(
        searchTerm: String,
        sourceType: SourceType,
        limit: Int
    ): FetchResult<List<AlbumSummary>> = getCatalogue(sourceType).searchAlbums(searchTerm, limit)

    override suspend fun searchArtists(
        searchTerm: String,
        sourceType: SourceType,
        limit: Int
    ): FetchResult<List<Artist>> = getCatalogue(sourceType).searchArtists(searchTerm, limit)

    override suspend fun searchPlaylists(
        searchTerm: String,
        sourceType: SourceType,
        limit: Int
    ): FetchResult<List<PlaylistSummary>> = getCatalogue(sourceType).searchPlaylists(searchTerm, limit)
}
