/*
 * Declares the suspend calls that fetch catalogue data from a source and change user state there;
 * each returns a FetchResult holding either the value or a failure message. Paged fetches take an
 * offset and return a Pair of an Int and the page's list, while the playlist fetch uses a Triple
 * that adds the PlaylistSummary. Writes such as favourites and playlist edits return FetchResult
 * of Unit, so they report only success or failure. Related data comes back together: an artist
 * with its biography, and an album with its tracks.
 */
package com.ralbenor.audiometadata.core.sources.qobuz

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
import com.prirador.domain.entities.media.LastUpdate
import com.prirador.domain.entities.media.PlaylistSummary
import com.prirador.domain.entities.media.PlaylistTrack
import com.prirador.domain.entities.media.Track
import com.ralbenor.audiometadata.core.sources.FetchResult

interface CatalogueSourceMediator {
    suspend fun fetchLastUpdate(): FetchResult<LastUpdate>
    suspend fun fetchArtist(artistId: ArtistId): FetchResult<Pair<Artist, Biography>>
    /**
     * Artist tracks, top tracks and similar artists are separate paged calls, each taking its own
     * offset.
     */
    suspend fun fetchArtistTracks(artistId: ArtistId, offset: Int): FetchResult<Pair<Int, List<Track>>>
    suspend fun fetchArtistTopTracks(artistId: ArtistId, offset: Int): FetchResult<Pair<Int, List<Track>>>
    suspend fun fetchSimilarArtists(artistId: ArtistId, offset: Int): FetchResult<Pair<Int, List<Artist>>>
    suspend fun fetchAlbum(albumId: AlbumId): FetchResult<Pair<Album, List<Track>>>
    suspend fun fetchTrack(trackId: TrackId): FetchResult<Track>
    /**
     * These two paged album calls share the same parameters and result type and differ only in
     * name.
     */
    suspend fun fetchAlbumSummaries(artistId: ArtistId, offset: Int): FetchResult<Pair<Int, List<AlbumSummary>>>
    suspend fun fetchAlbums(artistId: ArtistId, offset: Int): FetchResult<Pair<Int, List<AlbumSummary>>>
    suspend fun fetchSearchAlbums(searchTerm: String, offset:Int): FetchResult<Pair<Int, List<AlbumSummary>>>
    suspend fun fetchSearchArtists(searchTerm: String, offset:Int): FetchResult<Pair<Int, List<Artist>>>
    suspend fun fetchSearchTracks(searchTerm: String, offset:Int): FetchResult<Pair<Int, List<Track>>>
    suspend fun fetchSearchPlaylists(searchTerm: String, offset:Int): FetchResult<Pair<Int, List<PlaylistSummary>>>
    /**
     * Subscribed playlists, editable playlists and genres are fetched whole, without an offset.
     */
    suspend fun fetchSubscribedPlaylists(): FetchResult<List<PlaylistSummary>>
    suspend fun fetchGenres(): FetchResult<List<GenreSummary>>

    /**
     * Featured calls narrow their results by a set of genre ids, and the playlist call also has an
     * overload that takes a tag.
     */
    suspend fun fetchQobuzFeaturedPlaylists(offset: Int, genres:Set<GenreId>): FetchResult<Pair<Int, List<PlaylistSummary>>>
    suspend fun fetchQobuzFeaturedPlaylists(tag: String, offset: Int, genres:Set<GenreId>): FetchResult<Pair<Int, List<PlaylistSummary>>>
    suspend fun fetchQobuzFeaturedAlbums(featured: FeaturedAlbums, offset: Int, genres:Set<GenreId>): FetchResult<Pair<Int, List<AlbumSummary>>>

    suspend fun fetchFavouriteArtists(offset: Int): FetchResult<Pair<Int, List<FavouriteArtist>>>
    suspend fun fetchFavouriteAlbums(offset: Int): FetchResult<Pair<Int, List<FavouriteAlbum>>>
    suspend fun fetchFavouriteTracks(offset: Int): FetchResult<Pair<Int, List<FavouriteTrack>>>
    suspend fun fetchFavouritePlaylists(offset: Int): FetchResult<Pair<Int, List<PlaylistSummary>>>

    /**
     * The favourite setters are overloads chosen by id type, with the boolean as the state to set.
     */
    suspend fun setFavourite(trackId: TrackId, isFavourite: Boolean): FetchResult<Unit>
    suspend fun setFavourite(albumId: AlbumId, isFavourite: Boolean): FetchResult<Unit>
    suspend fun setFavourite(artistId: ArtistId, isFavourite: Boolean): FetchResult<Unit>

    /**
     * The status queries mirror the setters for each id type and return the flag itself.
     */
    suspend fun fetchFavouriteStatus(trackId: TrackId): FetchResult<Boolean>
    suspend fun fetchFavouriteStatus(albumId: AlbumId): FetchResult<Boolean>
    suspend fun fetchFavouriteStatus(artistId: ArtistId): FetchResult<Boolean>

    /**
     * This fetch is paged like the others but also returns the playlist's summary alongside its
     * tracks.
     */
    suspend fun fetchPlaylist(playlistId: PlaylistId, offset: Int): FetchResult<Triple<Int, PlaylistSummary, List<PlaylistTrack>>>
    suspend fun fetchEditablePlaylists(): FetchResult<List<PlaylistSummary>>

    /**
     * This is the only write that returns a value: the new PlaylistId.
     */
    suspend fun createPlaylist(name:String, tracks:List<TrackId>): FetchResult<PlaylistId>

    suspend fun fetchPurchasedAlbums(offset: Int): FetchResult<Pair<Int, List<AlbumSummary>>>
    suspend fun fetchPurchasedTracks(offset: Int): FetchResult<Pair<Int, List<Track>>>
    suspend fun subscribe(playlistId:PlaylistId): FetchResult<Unit>
    suspend fun delete(playlistId:PlaylistId): FetchResult<Unit>
    suspend fun rename(playlistId: PlaylistId, newName: String): FetchResult<Unit>
    /**
     * Track edits address positions by index within the playlist, while addTracks takes track ids.
     */
    suspend fun moveTrack(playlistId:PlaylistId, fromIndex:Int, toIndex:Int): FetchResult<Unit>
    suspend fun deleteTrack(playlistId:PlaylistId, index: Int): FetchResult<Unit>
    suspend fun addTracks(playlistId:PlaylistId, tracks: List<TrackId>): FetchResult<Unit>
    suspend fun unsubscribe(playlistId:PlaylistId): FetchResult<Unit>
}
