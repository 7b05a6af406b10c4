/*
 * Resolves playlist-track identifiers into catalogue results for the UPnP workaround catalogue
 * interface. Both lookups first convert the given id with toUnitiPlaylistTrack, which can give
 * null, so each call turns null into a FetchResult failure with a fixed message and a found track
 * into a success. The track-id lookup maps the found value with toTrack. The unavailable-track
 * lookup instead builds an UnavailablePlaylistTrack from the id and the found track's text. The
 * class keeps no fields, so calls share no state and may run in any order.
 */
package com.ralbenor.nstream.repository

import androidx.lifecycle.LiveData
import androidx.paging.PagedList

import com.prirador.domain.entities.ids.AlbumId
import com.prirador.domain.entities.ids.ArtistId
import com.prirador.domain.entities.ids.GenreId
import com.prirador.domain.entities.ids.TrackId
import com.prirador.domain.entities.ids.UnavailablePlaylistTrackId
import com.prirador.domain.entities.media.Album
import com.prirador.domain.entities.media.AlbumSummary
import com.prirador.domain.entities.media.Artist
import com.prirador.domain.entities.media.Biography
import com.prirador.domain.entities.media.FeaturedAlbums
import com.prirador.domain.entities.media.FeaturedPlaylist
import com.prirador.domain.entities.media.Genre
import com.prirador.domain.entities.media.GenreSummary
import com.prirador.domain.entities.media.Images
import com.prirador.domain.entities.media.PlaylistSummary
import com.prirador.domain.entities.media.Track
import com.prirador.domain.entities.media.UnavailablePlaylistTrack
import com.ralbenor.audiometadata.UpnpWorkaroundCatalogue
import com.ralbenor.audiometadata.core.AudioCatalogue
import com.ralbenor.audiometadata.core.sources.FetchResult
import com.ralbenor.types.Request

import kotlinx.coroutines.flow.Flow

/**
 * Implements UpnpWorkaroundCatalogue without constructor arguments or stored state, so every
 * result depends only on the id passed in and on what the id conversion returns.
 */
class WorkaroundUpnpCatalogue: UpnpWorkaroundCatalogue {
    /**
     * The id is converted once and bound to track inside the when, so the null check and the later
     * toTrack call both use the same converted value. A null conversion never throws; it becomes a
     * failure whose message callers can show or log.
     */
    override suspend fun get(trackId: TrackId): FetchResult<Track> = when (val track = trackId.toUnitiPlaylistTrack()) {
        null -> FetchResult.failure("Failed to get Playlist Track for track")
        else -> FetchResult.success(track.toTrack())
    }

    /**
     * Uses the same conversion as the track lookup but a different failure message, so a caller
     * can tell from the message which lookup failed.
     */
    override suspend fun get(unavailablePlaylistTrackId: UnavailablePlaylistTrackId): FetchResult<UnavailablePlaylistTrack> = when (val track = unavailablePlaylistTrackId.toUnitiPlaylistTrack()){
        null -> FetchResult.failure("Unable to find playlist")
        else -> FetchResult.success(object: UnavailablePlaylistTrack {
            // Echoes the id the caller passed, so the returned item is keyed exactly as requested
            // rather than by anything derived from the converted track.
            override val id = unavailablePlaylistTrackId
            // The display name comes from the converted track's text property, which is read once
            // when the object is built.
            override val name: String = track.text
            // Every result gets the shared no-image artwork, whatever the converted track holds.
            override val artwork = Images.noImage
        })
    }

    override fun getFlow(albumId: AlbumId): Flow<Album> {
        TODO("Not yet implemented")
    }

    override suspend fun get(albumId: AlbumId): FetchResult<Album> {
        TODO("Not yet implemented")
    }

    override fun delete(albumId: AlbumId): Unit {
        TODO("Not yet implemented")
    }

    override suspend fun get(artistId: ArtistId): FetchResult<Artist> {
        TODO("Not yet implemented")
    }

    override fun getTracksFlow(albumId: AlbumId): Flow<List<Track>> {
        TODO("Not yet implemented")
    }

    override suspend fun getTracks(albumId: AlbumId): FetchResult<List<Track>> {
        TODO("Not yet implemented")
    }

    override suspend fun getTracks(artistId: ArtistId, limit: Int): FetchResult<List<Track>> {
        TODO("Not yet implemented")
    }

    override suspend fun getTopTracks(artistId: ArtistId, filter: (Track) -> Boolean): FetchResult<LiveData<PagedList<Track>>> {
        TODO("Not yet implemented")
    }

    override suspend fun getTopTracks(artistId: ArtistId, limit: Int): FetchResult<List<Track>> {
        TODO("Not yet implemented")
    }

    override suspend fun getAlbums(artistId: ArtistId, filter: (AlbumSummary) -> Boolean): FetchResult<LiveData<PagedList<AlbumSummary>>> {
        TODO("Not yet implemented")
    }

    override suspend fun getAlbums(artistId: ArtistId, limit: Int): FetchResult<List<AlbumSummary>> {
        TODO("Not yet implemented")
    }

    override suspend fun getBiography(artistId: ArtistId): FetchResult<Biography> {
        TODO("Not yet implemented")
    }

    override suspend fun getSimilarArtists(artistId: ArtistId, filter: (Artist) -> Boolean): FetchResult<LiveData<PagedList<Artist>>> {
        TODO("Not yet implemented")
    }

    override suspend fun getFeaturedAlbums(limit: Int, featured: FeaturedAlbums, filter: (AlbumSummary) -> Boolean, genres: Set<GenreId>): FetchResult<List<AlbumSummary>> {
        TODO("Not yet implemented")
    }

    override suspend fun getFeaturedAlbums(featured: FeaturedAlbums, filter: (AlbumSummary) -> Boolean, genres: Set<GenreId>): FetchResult<LiveData<PagedList<AlbumSummary>>> {
        TODO("Not yet implemented")
    }

    override suspend fun getFeaturedPlaylistCategories(): FetchResult<List<FeaturedPlaylist>> {
        TODO("Not yet implemented")
    }

    override suspend fun getFeaturedPlaylists(limit: Int, filter: (PlaylistSummary) -> Boolean, genres: Set<GenreId>): FetchResult<List<PlaylistSummary>> {
        TODO("Not yet implemented")
    }

    override suspend fun getFeaturedPlaylists(key: String, filter: (PlaylistSummary) -> Boolean, genres: Set<GenreId>): FetchResult<LiveData<PagedList<PlaylistSummary>>> {
        TODO("Not yet implemented")
    }

    override suspend fun getFeaturedPlaylists(limit: Int, key: String, filter: (PlaylistSummary) -> Boolean, genres: Set<GenreId>): FetchResult<List<PlaylistSummary>> {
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

    override suspend fun getAlbums(genreId: GenreId, filter: (AlbumSummary) -> Boolean): Request<LiveData<PagedList<AlbumSummary>>, AudioCatalogue.Failure> {
        TODO("Not yet implemented")
    }

    override suspend fun getAlbums(limit: Int, genreId: GenreId): Request<LiveData<List<AlbumSummary>>, AudioCatalogue.Failure> {
        TODO("Not yet implemented")
    }

    override suspend fun getArtists(genreId: GenreId, filter: (Artist) -> Boolean): Request<LiveData<PagedList<Artist>>, AudioCatalogue.Failure> {
        TODO("Not yet implemented")
    }

    override suspend fun getArtists(limit: Int, genreId: GenreId): Request<LiveData<List<Artist>>, AudioCatalogue.Failure> {
        TODO("Not yet implemented")
    }

    override suspend fun getOtherAlbums(artistName: String, filter: (AlbumSummary) -> Boolean): LiveData<PagedList<AlbumSummary>> {
        TODO("Not yet implemented")
    }

    override suspend fun getOtherAlbums(artistName: String, limit: Int): FetchResult<List<AlbumSummary>> {
        TODO("Not yet implemented")
    }

    override suspend fun searchTracks(searchTerm: String, limit: Int): FetchResult<List<Track>> {
        TODO("Not yet implemented")
    }

    override suspend fun searchAlbums(searchTerm: String, limit: Int): FetchResult<List<AlbumSummary>> {
        TODO("Not yet implemented")
    }

    override suspend fun searchArtists(searchTerm: String, limit: Int): FetchResult<List<Artist>> {
        TODO("Not yet implemented")
    }

    override suspend fun searchPlaylists(searchTerm: String, limit: Int): FetchResult<List<PlaylistSummary>> {
        TODO("Not yet implemented")
    }
}
