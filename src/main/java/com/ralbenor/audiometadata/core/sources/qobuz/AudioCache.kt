/*
 * Declares cache lookups for artists, albums, tracks, playlists, biographies, genres and search
 * results. Every suspend lookup is given the mediator that supplies its data and returns a
 * FetchResult holding either the value or a failure message. Where a limit is passed the result is
 * a plain List; where a filter is passed without a limit, the result is LiveData of a PagedList.
 * Featured playlist and album lookups and the playlist categories need a QobuzMediator, while the
 * rest accept any CatalogueSourceMediator.
 */
package com.ralbenor.audiometadata.core.sources.qobuz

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
import com.prirador.domain.entities.media.GenreSummary
import com.prirador.domain.entities.media.PlaylistSummary
import com.prirador.domain.entities.media.SourceType
import com.prirador.domain.entities.media.Track
import com.ralbenor.audiometadata.core.sources.FetchResult

interface AudioCache {
    /**
     * The single-item gets for artists, albums and tracks are overloads told apart only by the
     * type of id passed.
     */
    suspend fun get(artistId: ArtistId, fetcher: CatalogueSourceMediator): FetchResult<Artist>
    suspend fun getAlbums(artistId: ArtistId, fetcher: CatalogueSourceMediator, limit:Int): FetchResult<List<AlbumSummary>>
    /**
     * This overload is chosen by passing a predicate over AlbumSummary in place of a limit, and it
     * yields paged LiveData in place of a one-off List.
     */
    suspend fun getAlbums(artistId: ArtistId, filter: (AlbumSummary) -> Boolean, fetcher: CatalogueSourceMediator): FetchResult<LiveData<PagedList<AlbumSummary>>>
    suspend fun get(albumId: AlbumId, fetcher: CatalogueSourceMediator): FetchResult<Album>
    suspend fun get(trackId: TrackId, fetcher: CatalogueSourceMediator): FetchResult<Track>
    /**
     * Album tracks take no limit, unlike the artist track lists that follow.
     */
    suspend fun getTracks(albumId: AlbumId, fetcher: CatalogueSourceMediator): FetchResult<List<Track>>
    suspend fun getTracks(artistId: ArtistId, fetcher: CatalogueSourceMediator, limit:Int): FetchResult<List<Track>>
    /**
     * This is the limited form of top tracks; the filtered, paged form is declared further down
     * with the same name.
     */
    suspend fun getTopTracks(artistId: ArtistId, fetcher: CatalogueSourceMediator, limit:Int): FetchResult<List<Track>>

    suspend fun getBiography(artistId: ArtistId, fetcher: CatalogueSourceMediator): FetchResult<Biography>

    /**
     * There are three featured-playlist overloads: with a tag and a filter the result is paged,
     * and with a limit it is a List, with or without a tag; each also takes a set of genre ids.
     */
    suspend fun getQobuzFeaturedPlaylists(tag: String, filter: (PlaylistSummary)->Boolean, genres: Set<GenreId>, fetcher: QobuzMediator): FetchResult<LiveData<PagedList<PlaylistSummary>>>
    suspend fun getQobuzFeaturedPlaylists(fetcher: QobuzMediator, limit:Int, filter: (PlaylistSummary)->Boolean, genres: Set<GenreId>): FetchResult<List<PlaylistSummary>>
    suspend fun getQobuzFeaturedPlaylists(tag: String, fetcher: QobuzMediator, limit:Int, filter: (PlaylistSummary)->Boolean, genres: Set<GenreId>): FetchResult<List<PlaylistSummary>>

    /**
     * Featured albums follow the same paged and limited split, with the FeaturedAlbums value
     * selecting what is fetched.
     */
    suspend fun getQobuzFeaturedAlbums(featured: FeaturedAlbums, filter: (AlbumSummary)->Boolean, genres: Set<GenreId>, fetcher: QobuzMediator): FetchResult<LiveData<PagedList<AlbumSummary>>>
    suspend fun getQobuzFeaturedAlbums(featured: FeaturedAlbums, fetcher: QobuzMediator, limit:Int, filter: (AlbumSummary)->Boolean, genres: Set<GenreId>): FetchResult<List<AlbumSummary>>

    /**
     * Purchased albums and tracks are keyed by SourceType, not by an id, and come back only in
     * paged form.
     */
    suspend fun getPurchasedAlbums(sourceType: SourceType, filter: (AlbumSummary) -> Boolean, fetcher: CatalogueSourceMediator): FetchResult<LiveData<PagedList<AlbumSummary>>>
    suspend fun getPurchasedTracks(sourceType: SourceType, filter: (Track)->Boolean, fetcher: CatalogueSourceMediator): FetchResult<LiveData<PagedList<Track>>>

    suspend fun getFeaturedPlaylistCategories(fetcher: QobuzMediator): FetchResult<List<FeaturedPlaylist>>

    /**
     * This is neither suspend nor given a fetcher, so it can be called outside a coroutine.
     */
    fun invalidate()

    suspend fun getSimilarArtists(artistId: ArtistId, filter:(Artist)->Boolean, fetcher: CatalogueSourceMediator): FetchResult<LiveData<PagedList<Artist>>>
    suspend fun getTopTracks(artistId: ArtistId, filter:(Track)->Boolean, fetcher: CatalogueSourceMediator): FetchResult<LiveData<PagedList<Track>>>

    /**
     * Each search takes the raw term and a limit and returns a List; none has a paged variant
     * here.
     */
    suspend fun searchArtists(searchTerm: String, fetcher: CatalogueSourceMediator, limit:Int): FetchResult<List<Artist>>
    suspend fun searchAlbums(searchTerm: String, fetcher: CatalogueSourceMediator, limit:Int): FetchResult<List<AlbumSummary>>
    suspend fun searchTracks(searchTerm: String, fetcher: CatalogueSourceMediator, limit:Int): FetchResult<List<Track>>
    suspend fun searchPlaylist(searchTerm: String, fetcher: CatalogueSourceMediator, limit:Int): FetchResult<List<PlaylistSummary>>

    /**
     * Genres are the one list keyed only by SourceType, with neither a limit nor a filter.
     */
    suspend fun getGenres(sourceType: SourceType, fetcher: CatalogueSourceMediator): FetchResult<List<GenreSummary>>
}
