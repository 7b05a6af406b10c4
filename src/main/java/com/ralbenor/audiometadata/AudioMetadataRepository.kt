/*
 * Defines the contract for fetching audio metadata (radio stations, albums, tracks, artists,
 * playlists and genres), which AudioMetadata implements, as audioMetadataModule shows. Most
 * lookups are suspend functions returning FetchResult, while the genre browsing calls return
 * Request with the nested Failure enum, so callers handle two result wrappers. Listing calls come
 * in pairs: a limit overload giving a plain List, and a paged overload giving LiveData of a
 * PagedList with an optional item predicate. Search and featured calls take a SourceType to pick
 * the service, and a group of favourite operations toggles, reads and observes favourite state per
 * ID type.
 */
package com.ralbenor.audiometadata

import androidx.lifecycle.LiveData
import androidx.paging.PagedList

import com.prirador.domain.entities.ids.AlbumId
import com.prirador.domain.entities.ids.ArtistId
import com.prirador.domain.entities.ids.DabRadioId
import com.prirador.domain.entities.ids.FmRadioId
import com.prirador.domain.entities.ids.GenreId
import com.prirador.domain.entities.ids.IRadioId
import com.prirador.domain.entities.ids.PlaylistId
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
import com.ralbenor.audiometadata.core.sources.FetchResult
import com.ralbenor.types.Request

import kotlinx.coroutines.flow.Flow

interface AudioMetadataRepository {

    /**
     * Error type for the Request-returning genre calls. Its single value gives callers no way to
     * tell causes apart, and adding a value breaks any exhaustive when expression written over
     * Failure.
     */
    enum class Failure {
        UNKNOWN_ERROR
    }

    /**
     * Retrieve an [IRadioStation] using the [iRadioId]
     */
    suspend fun get(iRadioId: IRadioId): FetchResult<IRadioStation>

    /**
     * Retrieve an [DabRadioStation] using the [dabRadioId]
     */
    suspend fun get(dabRadioId: DabRadioId): FetchResult<DabRadioStation>

    /**
     * Retrieve an [FmRadioStation] using the [fmRadioId]
     */
    suspend fun get(fmRadioId: FmRadioId): FetchResult<FmRadioStation>

    /**
     * Retrieve a [Spotify] using the [spotifyId]
     */
    suspend fun get(spotifyId: SpotifyId): FetchResult<Spotify>

    /**
     * Retrieve an [UnavailablePlaylistTrack] using the [unavailablePlaylistTrackId]
     */
    suspend fun get(unavailablePlaylistTrackId: UnavailablePlaylistTrackId): FetchResult<UnavailablePlaylistTrack>

    /**
     * Delete the [Album] identified by [albumId]
     */
    fun deleteAlbum(albumId: AlbumId)

    /**
     * Get the details of a single [Album]
     **/
    suspend fun getAlbum(albumId: AlbumId): FetchResult<Album>

    /**
     * Get all of the tracks for a single [Album]
     */
    suspend fun getTracks(albumId: AlbumId): FetchResult<List<Track>>

    /**
     * Get the details of a single [Track]
     */
    suspend fun getTrack(trackId: TrackId): FetchResult<Track>

    /**
     * Get the details of a single [Artist]
     */
    suspend fun getArtist(artistId: ArtistId): FetchResult<Artist>

    /**
     * Get a list of [AlbumSummary]s for an [Artist]
     */
    suspend fun getAlbums(artistId: ArtistId, limit: Int): FetchResult<List<AlbumSummary>>

    /**
     * Get a paged [AlbumSummary] list for an [Artist]
     */
    suspend fun getAlbums(
        artistId: ArtistId,
        filter: ((AlbumSummary) -> Boolean)? = null
    ): FetchResult<LiveData<PagedList<AlbumSummary>>>

    /**
     * Get a list of other [AlbumSummary]s for an Artist in the [artistName] parameter
     */
    suspend fun getOtherAlbums(artistName: String, limit: Int): FetchResult<List<AlbumSummary>>

    /**
     * Get a paged list of other [AlbumSummary]s for an Artist in the [artistName] parameter
     */
    suspend fun getOtherAlbums(
        artistName: String,
        filter: ((AlbumSummary) -> Boolean)? = null
    ): FetchResult<LiveData<PagedList<AlbumSummary>>>

    /**
     * Get a list of similar [Artist]s for an Artist in the [artistId] parameter
     */
    suspend fun getSimilarArtists(
        artistId: ArtistId,
        filter: ((Artist) -> Boolean)? = null
    ): FetchResult<LiveData<PagedList<Artist>>>

    /**
     * Get a list of [Track]s for an [Artist]
     */
    suspend fun getTracks(artistId: ArtistId, limit: Int): FetchResult<List<Track>>

    /**
     * Get a paged list of top [Track]s for an [Artist]
     */
    suspend fun getTopTracks(
        artistId: ArtistId,
        filter: ((Track) -> Boolean)? = null
    ): FetchResult<LiveData<PagedList<Track>>>

    /**
     * Get a list of top [Track]s for an [Artist]
     */
    suspend fun getTopTracks(artistId: ArtistId, limit: Int): FetchResult<List<Track>>

    /**
     * Get the [Biography] of an [Artist]
     */
    suspend fun getBiography(artistId: ArtistId): FetchResult<Biography>

    /**
     * filter, when non-null, is a predicate over each AlbumSummary; genres defaults to an empty
     * set, so callers may leave it out.
     */
    suspend fun getFeaturedAlbums(
        featured: FeaturedAlbums,
        filter: ((AlbumSummary) -> Boolean)? = null,
        genres: Set<GenreId> = emptySet()
    ): FetchResult<LiveData<PagedList<AlbumSummary>>>

    /**
     * limit is the first parameter here, so a positional call that starts with an Int selects this
     * list overload rather than the paged one.
     */
    suspend fun getFeaturedAlbums(
        limit: Int,
        featured: FeaturedAlbums,
        genres: Set<GenreId> = emptySet()
    ): FetchResult<List<AlbumSummary>>

    /**
     * Lists featured playlist categories for one SourceType; the category-scoped
     * getFeaturedPlaylists overloads below take a featureCategoryId string to choose one.
     */
    suspend fun getFeaturedPlaylistCategories(
        sourceType: SourceType
    ): FetchResult<List<FeaturedPlaylist>>

    /**
     * Paged playlists within one feature category of the given source, with an optional predicate
     * and genre set.
     */
    suspend fun getFeaturedPlaylists(
        sourceType: SourceType,
        featureCategoryId: String,
        filter: ((PlaylistSummary) -> Boolean)? = null,
        genres: Set<GenreId> = emptySet()
    ): FetchResult<LiveData<PagedList<PlaylistSummary>>>

    /**
     * Fixed-size featured playlists for a source without naming any category.
     */
    suspend fun getFeaturedPlaylists(
        sourceType: SourceType,
        limit: Int,
        genres: Set<GenreId> = emptySet()
    ): FetchResult<List<PlaylistSummary>>

    /**
     * Differs from the overload above only by featureCategoryId, which sits before limit.
     */
    suspend fun getFeaturedPlaylists(
        sourceType: SourceType,
        featureCategoryId: String,
        limit: Int,
        genres: Set<GenreId> = emptySet()
    ): FetchResult<List<PlaylistSummary>>

    /**
     * Not suspending: returns a Flow the caller collects, so track lists can arrive over time, and
     * no FetchResult wraps the values.
     */
    fun getTracksFlow(albumId: AlbumId): Flow<List<Track>>

    /**
     * Flow counterpart of getAlbum, emitting Album values without a FetchResult wrapper.
     */
    fun getAlbumFlow(albumId: AlbumId): Flow<Album>

    /**
     * The four search calls share one shape: free-text term, the SourceType to search, and a
     * limit, each returning a plain List inside a FetchResult.
     */
    suspend fun searchArtists(
        searchTerm: String,
        sourceType: SourceType,
        limit: Int
    ): FetchResult<List<Artist>>

    suspend fun searchAlbums(
        searchTerm: String,
        sourceType: SourceType,
        limit: Int
    ): FetchResult<List<AlbumSummary>>

    suspend fun searchTracks(
        searchTerm: String,
        sourceType: SourceType,
        limit: Int
    ): FetchResult<List<Track>>

    suspend fun searchPlaylists(
        searchTerm: String,
        sourceType: SourceType,
        limit: Int
    ): FetchResult<List<PlaylistSummary>>

    /**
     * Paged albums for the given source; filter, if given, is applied as a predicate over each
     * AlbumSummary.
     */
    suspend fun getPurchasedAlbums(
        sourceType: SourceType,
        filter: ((AlbumSummary) -> Boolean)? = null
    ): FetchResult<LiveData<PagedList<AlbumSummary>>>

    /**
     * Paged tracks for the given source, with the same shape as getPurchasedAlbums.
     */
    suspend fun getPurchasedTracks(
        sourceType: SourceType,
        filter: ((Track) -> Boolean)? = null
    ): FetchResult<LiveData<PagedList<Track>>>

    /**
     * From here to get(genreId) results use Request with Failure rather than FetchResult, so any
     * failure carried can only be UNKNOWN_ERROR.
     */
    suspend fun getGenres(sourceType: SourceType): Request<List<GenreSummary>, Failure>

    /**
     * No SourceType is passed to the genre calls; the GenreId carries its own source.
     */
    suspend fun getArtists(
        genreId: GenreId,
        filter: ((Artist) -> Boolean)? = null
    ): Request<LiveData<PagedList<Artist>>, Failure>

    suspend fun getAlbums(
        genreId: GenreId,
        filter: ((AlbumSummary) -> Boolean)? = null
    ): Request<LiveData<PagedList<AlbumSummary>>, Failure>

    /**
     * Unlike the other limit overloads, the list comes wrapped in LiveData; limit comes first to
     * tell this apart from the paged overload.
     */
    suspend fun getArtists(limit: Int, genreId: GenreId): Request<LiveData<List<Artist>>, Failure>

    /**
     * Limited albums for a genre, likewise as LiveData of a List.
     */
    suspend fun getAlbums(
        limit: Int,
        genreId: GenreId
    ): Request<LiveData<List<AlbumSummary>>, Failure>

    suspend fun get(genreId: GenreId): Request<Genre, Failure>

    /** Favourite state of an item, as the browsers show and change it. */
    suspend fun toggleFavourite(trackId: TrackId)
    /**
     * Toggle calls return nothing, so a caller that needs the resulting state reads it back with
     * isFavourite or observeFavourite.
     */
    suspend fun toggleFavourite(albumId: AlbumId)
    suspend fun toggleFavourite(artistId: ArtistId)
    suspend fun toggleFavourite(dabRadioId: DabRadioId)
    suspend fun toggleFavourite(fmRadioId: FmRadioId)
    suspend fun toggleFavourite(iRadioId: IRadioId)
    suspend fun toggleFavourite(spotifyId: SpotifyId)
    /**
     * isFavourite gives a one-off reading, whereas observeFavourite below returns LiveData that a
     * caller can watch for later values.
     */
    suspend fun isFavourite(trackId: TrackId): FetchResult<Boolean>
    suspend fun isFavourite(albumId: AlbumId): FetchResult<Boolean>
    suspend fun isFavourite(dabRadioId: DabRadioId): FetchResult<Boolean>
    suspend fun isFavourite(fmRadioId: FmRadioId): FetchResult<Boolean>
    suspend fun isFavourite(iRadioId: IRadioId): FetchResult<Boolean>
    suspend fun isFavourite(spotifyId: SpotifyId): FetchResult<Boolean>
    /**
     * Playlists expose subscription state rather than favourite state, and in this interface only
     * as a one-off read.
     */
    suspend fun isSubscribed(playlistId: PlaylistId): FetchResult<Boolean>
    suspend fun observeFavourite(trackId: TrackId): FetchResult<LiveData<Boolean>>
    suspend fun observeFavourite(albumId: AlbumId): FetchResult<LiveData<Boolean>>
    suspend fun observeFavourite(artistId: ArtistId): FetchResult<LiveData<Boolean>>
    suspend fun observeFavourite(dabRadioId: DabRadioId): FetchResult<LiveData<Boolean>>
    suspend fun observeFavourite(fmRadioId: FmRadioId): FetchResult<LiveData<Boolean>>
    suspend fun observeFavourite(iRadioId: IRadioId): FetchResult<LiveData<Boolean>>
    suspend fun observeFavourite(spotifyId: SpotifyId): FetchResult<LiveData<Boolean>>
}
