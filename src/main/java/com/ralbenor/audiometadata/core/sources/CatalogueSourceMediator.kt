/*
 * Declares the suspending catalogue operations: playlist subscription and editing, favourites,
 * artist, album, track and genre reads, search, purchases and featured Qobuz listings. Every
 * method wraps its outcome in FetchResult, using FetchResult<Unit> for mutations. Paged reads take
 * an offset and return an Int paired with the page, or a Triple for a playlist, which also carries
 * its summary.
 */
package com.ralbenor.audiometadata.core.sources

import com.prirador.domain.entities.ids.AlbumId
import com.prirador.domain.entities.ids.ArtistId
import com.prirador.domain.entities.ids.GenreId
import com.prirador.domain.entities.ids.PlaylistId
import com.prirador.domain.entities.ids.TrackId
import com.prirador.domain.entities.media.Album
import com.prirador.domain.entities.media.AlbumSummary
import com.prirador.domain.entities.media.Artist
import com.prirador.domain.entities.media.Biography
import com.prirador.domain.entities.media.FavouriteAlbum
import com.prirador.domain.entities.media.FavouriteArtist
import com.prirador.domain.entities.media.FavouriteTrack
import com.prirador.domain.entities.media.FeaturedAlbums
import com.prirador.domain.entities.media.GenreSummary
import com.prirador.domain.entities.media.PlaylistSummary
import com.prirador.domain.entities.media.PlaylistTrack
import com.prirador.domain.entities.media.Track

interface CatalogueSourceMediator {

    /**
     * The subscribed and editable playlist lists are unpaged and take no offset.
     */
    suspend fun fetchSubscribedPlaylists(): FetchResult<List<PlaylistSummary>>
    suspend fun subscribe(playlistId: PlaylistId): FetchResult<Unit>
    suspend fun unsubscribe(playlistId: PlaylistId): FetchResult<Unit>
    suspend fun fetchEditablePlaylists(): FetchResult<List<PlaylistSummary>>


    /**
     * Each favourites list is paged by offset and returns an Int together with that page.
     */
    suspend fun fetchFavouriteTracks(offset: Int): FetchResult<Pair<Int, List<FavouriteTrack>>>

    suspend fun fetchFavouriteAlbums(offset: Int): FetchResult<Pair<Int, List<FavouriteAlbum>>>

    suspend fun fetchFavouriteArtists(offset: Int): FetchResult<Pair<Int, List<FavouriteArtist>>>

    suspend fun fetchFavouritePlaylists(offset: Int): FetchResult<Pair<Int, List<PlaylistSummary>>>


    /**
     * Tracks within a playlist are addressed by index, not by TrackId; moveTrack takes both a
     * source index and a destination index.
     */
    suspend fun deleteTrack(playlistId: PlaylistId, index: Int): FetchResult<Unit>

    suspend fun moveTrack(playlistId: PlaylistId, fromIndex: Int, toIndex: Int): FetchResult<Unit>

    suspend fun addTracks(playlistId: PlaylistId, tracks: List<TrackId>): FetchResult<Unit>

    suspend fun rename(playlistId: PlaylistId, newName: String): FetchResult<Unit>

    suspend fun delete(playlistId: PlaylistId): FetchResult<Unit>


    /**
     * Creation takes the initial tracks as ids and returns only Unit, with no new PlaylistId.
     */
    suspend fun createPlaylist(name: String, tracks: List<TrackId>): FetchResult<Unit>


    suspend fun fetchPlaylist(playlistId: PlaylistId, offset: Int): FetchResult<Triple<Int, PlaylistSummary, List<PlaylistTrack>>>


    /**
     * The artist comes paired with its Biography, and each related list is paged separately.
     */
    suspend fun fetchArtist(artistId: ArtistId): FetchResult<Pair<Artist, Biography>>

    suspend fun fetchSimilarArtists(artistId: ArtistId, offset: Int): FetchResult<Pair<Int, List<Artist>>>

    suspend fun fetchArtistTopTracks(artistId: ArtistId, offset: Int): FetchResult<Pair<Int, List<Track>>>

    suspend fun fetchArtistTracks(artistId: ArtistId, offset: Int): FetchResult<Pair<Int, List<Track>>>

    /**
     * fetchAlbums and fetchAlbumSummaries have identical signatures, and both return AlbumSummary
     * pages.
     */
    suspend fun fetchAlbums(artistId: ArtistId, offset: Int): FetchResult<Pair<Int, List<AlbumSummary>>>

    suspend fun fetchAlbumSummaries(artistId: ArtistId, offset: Int): FetchResult<Pair<Int, List<AlbumSummary>>>


    /**
     * The album comes paired with its full track list, with no offset.
     */
    suspend fun fetchAlbum(albumId: AlbumId): FetchResult<Pair<Album, List<Track>>>

    /**
     * Favourite status and its setter are overloaded for AlbumId, ArtistId and TrackId; Kotlin
     * picks the overload from the id's static type.
     */
    suspend fun fetchFavouriteStatus(albumId: AlbumId): FetchResult<Boolean>

    suspend fun setFavourite(albumId: AlbumId, isFavourite: Boolean): FetchResult<Unit>


    suspend fun fetchFavouriteStatus(artistId: ArtistId): FetchResult<Boolean>

    suspend fun setFavourite(artistId: ArtistId, isFavourite: Boolean): FetchResult<Unit>


    suspend fun fetchGenres(): FetchResult<List<GenreSummary>>


    /**
     * Search is paged per entity type, and each call repeats the search term with its own offset.
     */
    suspend fun fetchSearchAlbums(searchTerm: String, offset: Int): FetchResult<Pair<Int, List<AlbumSummary>>>

    suspend fun fetchSearchArtists(searchTerm: String, offset: Int): FetchResult<Pair<Int, List<Artist>>>

    suspend fun fetchSearchTracks(searchTerm: String, offset: Int): FetchResult<Pair<Int, List<Track>>>

    suspend fun fetchSearchPlaylists(searchTerm: String, offset: Int): FetchResult<Pair<Int, List<PlaylistSummary>>>


    suspend fun fetchPurchasedAlbums(offset: Int): FetchResult<Pair<Int, List<AlbumSummary>>>

    suspend fun fetchPurchasedTracks(offset: Int): FetchResult<Pair<Int, List<Track>>>


    /**
     * Returns a single Track, unpaged.
     */
    suspend fun fetchTrack(trackId: TrackId): FetchResult<Track>

    suspend fun fetchFavouriteStatus(trackId: TrackId): FetchResult<Boolean>

    suspend fun setFavourite(trackId: TrackId, isFavourite: Boolean): FetchResult<Unit>


    suspend fun fetchQobuzFeaturedPlaylists(offset: Int, genres: Set<GenreId>): FetchResult<Pair<Int, List<PlaylistSummary>>>

    /**
     * Differs from the overload above only by the leading tag String; all three featured calls
     * take a set of GenreId.
     */
    suspend fun fetchQobuzFeaturedPlaylists(tag: String, offset: Int, genres: Set<GenreId>): FetchResult<Pair<Int, List<PlaylistSummary>>>

    suspend fun fetchQobuzFeaturedAlbums(featured: FeaturedAlbums, offset: Int, genres: Set<GenreId>): FetchResult<Pair<Int, List<AlbumSummary>>>

}
