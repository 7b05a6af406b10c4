/*
 * Declares the operations a Tidal-backed source offers: fetching playlists, favourites and single
 * media items, editing playlists, and toggling favourite state. Reads return a Request that
 * carries either a value or a Failure. Writes return an Acknowledgement that carries only a
 * failure type. Some reads are suspend functions and others are plain calls.
 */
package com.ralbenor.audiometadata.core.sources.tidal

import com.prirador.domain.entities.ids.AlbumId
import com.prirador.domain.entities.ids.ArtistId
import com.prirador.domain.entities.ids.PlaylistId
import com.prirador.domain.entities.ids.TrackId
import com.prirador.domain.entities.media.AlbumSummary
import com.prirador.domain.entities.media.Artist
import com.prirador.domain.entities.media.FavouriteAlbum
import com.prirador.domain.entities.media.FavouriteArtist
import com.prirador.domain.entities.media.FavouriteTrack
import com.prirador.domain.entities.media.PlaylistSummary
import com.prirador.domain.entities.media.PlaylistTrack
import com.prirador.domain.entities.media.Presetted
import com.prirador.domain.entities.media.Track
import com.ralbenor.naimproduct.model.DevicePresetted
import com.ralbenor.types.Acknowledgement
import com.ralbenor.types.Request

interface TidalMediator {

    /**
     * Failure type for the fetch and playlist-editing calls.
     */
    enum class Failure {
        API,
        INCORRECT_SOURCE
    }

    /**
     * Failure type used only by the setFavourite overloads.
     */
    enum class FavouriteStateFailure {
        COULD_NOT_GET_ITEM,
        API
    }
    
    /** Fetch data */
    // Playlists
    suspend fun fetchPlaylist(playlistId: PlaylistId): Request<PlaylistSummary, Failure>
    /**
     * Entries can be PlaylistTrack.Available or PlaylistTrack.Unavailable, so callers must handle
     * both cases.
     */
    suspend fun getTracks(playlistId: PlaylistId): Request<List<PlaylistTrack>, Failure>
    /**
     * Unlike the single-item fetches, this one is not a suspend function and returns its Request
     * directly.
     */
    fun fetchSubscribedPlaylists(): Request<Collection<PlaylistSummary>, Failure>
    fun fetchUserPlaylists(): Request<Collection<PlaylistSummary>, Failure>

    // Favourites
    fun fetchFavouriteArtists(): Request<Collection<FavouriteArtist>, Failure>
    fun fetchFavouriteTracks(): Request<Collection<FavouriteTrack>, Failure>
    fun fetchFavouriteAlbums(): Request<Collection<FavouriteAlbum>, Failure>

    // Media
    suspend fun fetchTrack(trackId: TrackId): Request<Track, Failure>
    suspend fun fetchArtist(artistId: ArtistId): Request<Artist, Failure>
    suspend fun fetchAlbum(albumId: AlbumId): Request<AlbumSummary, Failure>

    /**
     * Returns nothing, so a failed refresh is not reported to the caller.
     */
    suspend fun refreshFavourites()

    /** Update data  */
    // Playlists
    suspend fun rename(playlistId: PlaylistId, newName: String): Acknowledgement<Failure>
    /**
     * On success the Request carries the id of the new playlist.
     */
    suspend fun createPlaylist(name: String, trackIds: List<TrackId>): Request<PlaylistId, Failure>
    suspend fun delete(playlistId: PlaylistId): Acknowledgement<Failure>
    suspend fun addTracks(playlistId: PlaylistId, trackIds: List<TrackId>): Acknowledgement<Failure>
    /**
     * The track is addressed by its position, so a track that appears twice in a playlist can be
     * removed once.
     */
    suspend fun deleteTrack(playlistId: PlaylistId, index: Int): Acknowledgement<Failure>
    /**
     * Both indexes are positions within the same playlist.
     */
    suspend fun moveTrack(playlistId: PlaylistId, fromIndex: Int, toIndex: Int): Acknowledgement<Failure>

    // Favourites
    suspend fun setFavourite(artistId: ArtistId, isFavourite: Boolean): Acknowledgement<FavouriteStateFailure>
    suspend fun setFavourite(trackId: TrackId, isFavourite: Boolean): Acknowledgement<FavouriteStateFailure>
    suspend fun setFavourite(playlistId: PlaylistId, isFavourite: Boolean): Acknowledgement<FavouriteStateFailure>
    suspend fun setFavourite(albumId: AlbumId, isFavourite: Boolean): Acknowledgement<FavouriteStateFailure>

    //Presetted
    fun getPresetted(devicePreset: DevicePresetted.Tidal): Presetted
}
