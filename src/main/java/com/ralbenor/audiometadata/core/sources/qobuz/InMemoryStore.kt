/*
 * Keeps catalogue entities in memory, keyed by id, with one cache per entity kind, plus plain
 * lists for genres and featured playlist categories. Adding a track also stores its album summary
 * and artist summary, and adding an album or album summary stores its artist summary, so nested
 * summaries can be looked up by id without separate calls. The bulk methods for summaries and
 * artists put entries directly without that cascade; only addTracks goes through addTrack. Lookups
 * for a key that was never stored return null.
 */
package com.ralbenor.audiometadata.core.sources.qobuz

import com.prirador.domain.entities.ids.AlbumId
import com.prirador.domain.entities.ids.ArtistId
import com.prirador.domain.entities.ids.PlaylistId
import com.prirador.domain.entities.ids.TrackId
import com.prirador.domain.entities.media.Album
import com.prirador.domain.entities.media.AlbumSummary
import com.prirador.domain.entities.media.Artist
import com.prirador.domain.entities.media.ArtistSummary
import com.prirador.domain.entities.media.Biography
import com.prirador.domain.entities.media.FeaturedPlaylist
import com.prirador.domain.entities.media.GenreSummary
import com.prirador.domain.entities.media.PlaylistSummary
import com.prirador.domain.entities.media.Track

internal class InMemoryStore: CatalogueStore {

    /**
     * Stays null until setFeaturedPlaylistCategories runs, so callers can tell "never loaded"
     * apart from an empty list.
     */
    private var featuredPlaylistsKeys : List<FeaturedPlaylist>? = null
    private val tracks = CacheList<TrackId, Track>(100)
    private val albums = CacheList<AlbumId, Album>(100)
    private val albumSummaries = CacheList<AlbumId, AlbumSummary>(100)
    private val artists = CacheList<ArtistId, Artist>(100)
    private val artistSummaries = CacheList<ArtistId, ArtistSummary>(100)
    private val bio = CacheList<ArtistId, Biography>(10)
    /**
     * Stays null until setGenres runs.
     */
    private var genres : List<GenreSummary>? = null
    private val playlistSummaries = CacheList<PlaylistId, PlaylistSummary>(100)

    override suspend fun addTrack(track: Track) {

        tracks.put(track.id, track)
        // addAlbumSummary also stores the album's artist, so both the album artist and the track
        // artist end up in artistSummaries.
        addAlbumSummary(track.album)
        addArtistSummary(track.artist)
    }


    override suspend fun addAlbumSummary(album: AlbumSummary) {
        albumSummaries.put(album.id, album)
        addArtistSummary(album.artist)
    }


    override suspend fun addAlbum(album: Album) {
        albums.put(album.id, album)
        addArtistSummary(album.artist)
    }


    override suspend fun addArtist(artist: Artist) {
        artists.put(artist.id, artist)
    }

    override suspend fun addBiography(artistId: ArtistId, biography: Biography) {
        bio[artistId] =  biography
    }

    override suspend fun addArtistSummary(artist: ArtistSummary) {
        artistSummaries.put(artist.id, artist)
    }

    override suspend fun addPlaylistSummary(playlist: PlaylistSummary) {
        playlistSummaries.put(playlist.id, playlist)
    }

    override suspend fun addAlbumSummaries(albums: List<AlbumSummary>) {
        albums.forEach {
            albumSummaries.put(it.id, it)
        }

    }

    override suspend fun addArtistSummaries(artists: List<ArtistSummary>) {
        artists.forEach {
            artistSummaries.put(it.id, it)
        }
    }

    override suspend fun addPlaylistSummaries(playlists: List<PlaylistSummary>) {
        playlists.forEach {
            playlistSummaries.put(it.id, it)
        }
    }

    override suspend fun addArtists(artists: List<Artist>) {
        artists.forEach {
            // The qualifier is needed because the parameter named artists shadows this field.
            this@InMemoryStore.artists.put(it.id, it)
        }
    }

    override suspend fun addTracks(tracks: List<Track>) {
        tracks.forEach {
            // Uses addTrack rather than tracks.put so that each track's album and artist summaries
            // are stored as well.
            addTrack(it)
        }
    }

    fun getTrack(trackId: TrackId) = tracks[trackId]

    fun getAlbum(albumId: AlbumId) = albums[albumId]

    fun getArtist(artistId: ArtistId) = artists[artistId]

    /**
     * A cached full album takes priority; the summary cache is checked only when no full album is
     * stored for this id.
     */
    fun getAlbumSummary(albumId: AlbumId) = getAlbum(albumId) ?: albumSummaries[albumId]


    fun getGenres() = genres
    fun setGenres(genres: List<GenreSummary>) {
        this.genres = genres
    }

    /**
     * Scans every cached track and keeps those whose album id matches, ordered by track number;
     * the result is an empty list, not null, when nothing matches.
     */
    fun getTracks(albumId: AlbumId) = tracks.values().filter{ it.album.id == albumId}.sortedBy { it.number }

    fun getBiography(artistId: ArtistId) = bio[artistId]

    fun getFeaturedPlaylistCategories() = featuredPlaylistsKeys

    fun setFeaturedPlaylistCategories(categories:List<FeaturedPlaylist>){
        featuredPlaylistsKeys = categories
    }

    fun invalidate(playlist:PlaylistId){
        // Removal only runs when the id is present.
        if (playlistSummaries.containsKey(playlist)){
            playlistSummaries.remove(playlist)
        }
    }
}
