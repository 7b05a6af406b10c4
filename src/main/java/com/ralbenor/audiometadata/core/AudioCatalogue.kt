/*
 * Declares what an audio metadata source offers: lookups by id, lists tied to an album, artist or
 * genre, featured and purchased collections, and text search. Most results come wrapped in
 * FetchResult, the genre queries use Request with Failure, and two album queries return a Flow.
 * Many queries come as a pair: one takes a filter predicate and returns a paged LiveData, the
 * other takes a limit and returns a list. Every method suspends except the two Flow getters and
 * delete.
 */
package com.ralbenor.audiometadata.core

import androidx.lifecycle.LiveData
import androidx.paging.PagedList
import com.prirador.domain.entities.ids.AlbumId
import com.prirador.domain.entities.ids.ArtistId
import com.prirador.domain.entities.ids.GenreId
import com.prirador.domain.entities.ids.TrackId
import com.prirador.domain.entities.media.Album
import com.prirador.domain.entities.media.AlbumSummary
import com.prirador.domain.entities.media.Artist
import com.prirador.domain.entities.media.Biography
import com.prirador.domain.entities.media.FeaturedAlbums
import com.prirador.domain.entities.media.FeaturedPlaylist
import com.prirador.domain.entities.media.Genre
import com.prirador.domain.entities.media.GenreSummary
import com.prirador.domain.entities.media.PlaylistSummary
import com.prirador.domain.entities.media.Track
import com.ralbenor.audiometadata.core.sources.FetchResult
import com.ralbenor.types.Request
import kotlinx.coroutines.flow.Flow

interface AudioCatalogue {

    /**
     * The only failure reason carried by Request results, so it gives callers no detail on the
     * cause.
     */
    enum class Failure {
        UNKNOWN_ERROR
    }

    fun getFlow(albumId: AlbumId): Flow<Album>
    fun getTracksFlow(albumId: AlbumId): Flow<List<Track>>

    /**
     * Not suspending and returning Unit, so callers get no completion or error signal.
     */
    fun delete(albumId: AlbumId)

    suspend fun get(albumId: AlbumId): FetchResult<Album>
    suspend fun get(trackId: TrackId): FetchResult<Track>
    suspend fun get(artistId: ArtistId): FetchResult<Artist>
    /**
     * Of the get overloads, only the genre lookup reports through Request and Failure instead of
     * FetchResult.
     */
    suspend fun get(genreId: GenreId): Request<Genre, Failure>

    suspend fun getTracks(albumId: AlbumId): FetchResult<List<Track>>
    suspend fun getTracks(artistId: ArtistId, limit: Int): FetchResult<List<Track>>
    suspend fun getAlbums(genreId: GenreId, filter: (AlbumSummary)->Boolean): Request<LiveData<PagedList<AlbumSummary>>, Failure>
    /**
     * Here limit comes before genreId, the reverse of the artist overloads below.
     */
    suspend fun getAlbums(limit: Int, genreId: GenreId): Request<LiveData<List<AlbumSummary>>, Failure>
    suspend fun getAlbums(artistId: ArtistId, filter: (AlbumSummary)->Boolean): FetchResult<LiveData<PagedList<AlbumSummary>>>
    suspend fun getAlbums(artistId: ArtistId, limit: Int): FetchResult<List<AlbumSummary>>
    suspend fun getArtists(genreId: GenreId, filter: (Artist)->Boolean): Request<LiveData<PagedList<Artist>>, Failure>
    suspend fun getArtists(limit: Int, genreId: GenreId): Request<LiveData<List<Artist>>, Failure>
    suspend fun getBiography(artistId: ArtistId): FetchResult<Biography>
    /**
     * This filtered variant returns paged LiveData unwrapped, without FetchResult, and takes an
     * artist name string rather than an ArtistId.
     */
    suspend fun getOtherAlbums(artistName: String, filter: (AlbumSummary)->Boolean): LiveData<PagedList<AlbumSummary>>
    suspend fun getOtherAlbums(artistName: String, limit: Int): FetchResult<List<AlbumSummary>>
    suspend fun getTopTracks(artistId: ArtistId, filter: (Track)->Boolean): FetchResult<LiveData<PagedList<Track>>>
    suspend fun getTopTracks(artistId: ArtistId, limit: Int): FetchResult<List<Track>>

    suspend fun getGenres(): Request<List<GenreSummary>, Failure>

    suspend fun getFeaturedPlaylistCategories(): FetchResult<List<FeaturedPlaylist>>
    /**
     * Featured playlists are picked by a string key plus a genre set; the overload near the end
     * drops the key.
     */
    suspend fun getFeaturedPlaylists(
            key: String,
            filter: (PlaylistSummary)->Boolean,
            genres: Set<GenreId>): FetchResult<LiveData<PagedList<PlaylistSummary>>>
    suspend fun getFeaturedPlaylists(
            limit: Int,
            key: String,
            filter: (PlaylistSummary)->Boolean,
            genres: Set<GenreId>): FetchResult<List<PlaylistSummary>>

    /**
     * Featured albums use a FeaturedAlbums value where the playlist queries use a string key.
     */
    suspend fun getFeaturedAlbums(
        featured: FeaturedAlbums,
        filter: (AlbumSummary) -> Boolean,
        genres: Set<GenreId>): FetchResult<LiveData<PagedList<AlbumSummary>>>
    suspend fun getFeaturedAlbums(
            limit: Int,
            featured: FeaturedAlbums,
            filter: (AlbumSummary) -> Boolean,
            genres: Set<GenreId>): FetchResult<List<AlbumSummary>>
    suspend fun getFeaturedPlaylists(
            limit: Int,
            filter: (PlaylistSummary)->Boolean,
            genres: Set<GenreId>): FetchResult<List<PlaylistSummary>>

    /**
     * Purchases come only as filtered paged lists; no limit-based variants exist.
     */
    suspend fun getPurchasedAlbums(filter: (AlbumSummary)->Boolean): FetchResult<LiveData<PagedList<AlbumSummary>>>
    suspend fun getPurchasedTracks(filter: (Track) -> Boolean): FetchResult<LiveData<PagedList<Track>>>

    suspend fun getSimilarArtists(artistId: ArtistId, filter: (Artist)->Boolean): FetchResult<LiveData<PagedList<Artist>>>

    /**
     * Each search takes a term and a limit and returns a plain list with no paged form.
     */
    suspend fun searchAlbums(searchTerm: String, limit: Int): FetchResult<List<AlbumSummary>>
    suspend fun searchArtists(searchTerm: String, limit: Int): FetchResult<List<Artist>>
    suspend fun searchPlaylists(searchTerm: String, limit: Int): FetchResult<List<PlaylistSummary>>
    suspend fun searchTracks(searchTerm: String, limit: Int): FetchResult<List<Track>>
}
