/*
 * Keeps catalogue entities and per-user library state in memory, keyed by their ids. The suspend
 * add methods write into per-type caches and cascade nested summaries, so adding a track also
 * records its album summary and the artists of the track and the album. Getters return null on a
 * miss. The user fields (genres, featured categories, owned and subscribed playlists) stay null
 * until their setter runs, which separates "not fetched" from "empty". clearUserCache and
 * invalidate reset some of that state to null, so it must be set again.
 */
package com.ralbenor.audiometadata.core.sources

import com.prirador.domain.entities.ids.AlbumId
import com.prirador.domain.entities.ids.ArtistId
import com.prirador.domain.entities.ids.AudioId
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

class InMemoryStore: CatalogueStore {

    private val tracks =  CacheList<TrackId, Track>(100)

    private val albums = CacheList<AlbumId, Album>(100)
    private val albumSummaries = CacheList<AlbumId, AlbumSummary>(100)

    private val artists =  CacheList<ArtistId, Artist>(100)
    private val artistSummaries = CacheList<ArtistId, ArtistSummary>(100)
    private val bio = CacheList<ArtistId, Biography>(10)
    /**
     * Null means genres were never set; an empty list means they were set with none.
     */
    private var genres: List<GenreSummary>? = null

    private val playlistSummaries = CacheList<PlaylistId, PlaylistSummary>(100)
    private var featuredPlaylistsKeys: List<FeaturedPlaylist>? = null


    private var cacheFavourites: Favourites = Favourites()
    /**
     * Null means owned playlists are unknown; both invalidate and clearUserCache put it back to
     * null.
     */
    private var ownerPlaylists: MutableMap<PlaylistId, PlaylistSummary>? = null
    /**
     * Null until setSubscribedPlaylists runs; while null, subscribe and unsubscribe do nothing and
     * isSubscribed returns null.
     */
    private var subscribedPlaylists: SubscribedPlaylists? = null

    /**
     * Stores the track, then its album summary, which through addAlbumSummary also records that
     * album's artist, then the track's own artist.
     */
    override suspend fun addTrack(track: Track) {
        tracks.put(track.id, track)
        addAlbumSummary(track.album)
        addArtistSummary(track.artist)
    }

    override suspend fun addAlbumSummary(album: AlbumSummary) {
        albumSummaries.put(album.id, album)
        addArtistSummary(album.artist)
    }

    /**
     * Stores the full album and its artist summary but no AlbumSummary entry; getAlbumSummary
     * still finds it because it checks albums first.
     */
    override suspend fun addAlbum(album: Album) {
        albums.put(album.id, album)
        addArtistSummary(album.artist)
    }

    override suspend fun addArtist(artist: Artist) {
        artists.put(artist.id, artist)
    }

    override suspend fun addBiography(artistId: ArtistId, biography: Biography) {
        bio[artistId] = biography
    }

    override suspend fun addArtistSummary(artist: ArtistSummary) {
        artistSummaries.put(artist.id, artist)
    }

    override suspend fun addPlaylistSummary(playlist: PlaylistSummary) {
        playlistSummaries.put(playlist.id, playlist)
    }

    fun getTrack(trackId: TrackId): Track? = tracks[trackId]

    fun getAlbum(albumId: AlbumId): Album? = albums[albumId]

    fun getArtist(artistId: ArtistId): Artist? = artists[artistId]

    fun getPlaylistSummary(playlistId: PlaylistId): PlaylistSummary? = playlistSummaries[playlistId]
    fun getPlaylistUpdateObserver(): CacheUpdateSource<PlaylistId> = playlistSummaries

    /**
     * A full Album is returned before a stored summary, so data from addAlbum wins for the same
     * id.
     */
    fun getAlbumSummary(albumId: AlbumId): AlbumSummary? {
        val full = getAlbum(albumId)
        return full ?: albumSummaries[albumId]
    }

    /**
     * Unlike addAlbumSummary, this bulk form stores only the summaries and does not record their
     * artists.
     */
    override suspend fun addAlbumSummaries(albums: List<AlbumSummary>) {
        albums.forEach { albumSummaries.put(it.id, it) }
    }

    override suspend fun addArtistSummaries(artists: List<ArtistSummary>) {
        artists.forEach { artistSummaries.put(it.id, it) }
    }

    override suspend fun addPlaylistSummaries(playlists: List<PlaylistSummary>) {
        playlists.forEach { playlistSummaries.put(it.id, it) }
    }

    override suspend fun addArtists(artists: List<Artist>) {
        artists.forEach { this.artists.put(it.id, it) }
    }

    /**
     * Goes through addTrack for each item so every track cascades its album and artist summaries.
     */
    override suspend fun addTracks(tracks: List<Track>) = tracks.forEach {
        addTrack(it)
    }

    /**
     * Built only from tracks currently cached, so an album may come back partial or empty; results
     * are ordered by track number.
     */
    fun getTracks(albumId: AlbumId) = tracks.values().filter { it.album.id == albumId }.sortedBy { it.number }

    fun getBiography(artistId: ArtistId): Biography? = bio[artistId]

    fun getFeaturedPlaylistCategories(): List<FeaturedPlaylist>? = featuredPlaylistsKeys
    fun setFeaturedPlaylistCategories(categories: List<FeaturedPlaylist>) {
        featuredPlaylistsKeys = categories
    }

    fun getGenres(): List<GenreSummary>? = genres
    fun setGenres(genres: List<GenreSummary>) {
        this.genres = genres
    }

    fun isFavourite(id: AudioId) = cacheFavourites.contains(id)
    fun setFavourite(audioId: AudioId, isFavourite: Boolean) {
        if (isFavourite) cacheFavourites.add(audioId) else cacheFavourites.remove(audioId)
    }
    fun getFavouriteUpdateObserver(): CacheUpdateSource<AudioId> = cacheFavourites

    /**
     * Returns null, not an empty list, when owned playlists are unknown; otherwise a list copied
     * from the map values.
     */
    fun getOwnedPlaylists() = ownerPlaylists?.let { pl -> pl.values.toList() }
    fun setOwnedPlaylists(playlist: List<PlaylistSummary>) {
        // Keyed by id, so a later entry with a duplicate id replaces the earlier one.
        ownerPlaylists = playlist.map { it.id to it }.toMap().toMutableMap()
    }

    fun getSubscribedPlaylistObserver(): CacheUpdateSource<PlaylistId> {
        // Must follow setSubscribedPlaylists; after clearUserCache it throws again until the list
        // is set once more.
        return subscribedPlaylists ?: throw IllegalStateException("Subscribed Playlists Have Not Been Fetched")
    }
    fun setSubscribedPlaylists(playlist: List<PlaylistSummary>) {
        subscribedPlaylists = SubscribedPlaylists(playlist)
    }

    fun subscribe(playlist: PlaylistSummary) {
        subscribedPlaylists?.add(playlist)
    }
    fun unsubscribe(playlistId: PlaylistId) {
        subscribedPlaylists?.let {
            val summary = it.get(playlistId)
            if (summary != null) {
                // keep the summary cached after it leaves the subscribed set
                playlistSummaries.put(summary.id, summary)
                it.remove(playlistId)
            }
        }
    }
    /**
     * Returns null rather than false while subscriptions are unknown; isOwner does the same for
     * owned playlists.
     */
    fun isSubscribed(playlistId: PlaylistId) = subscribedPlaylists?.contains(playlistId)
    fun isOwner(playlistId: PlaylistId) = ownerPlaylists?.containsKey(playlistId)
    /**
     * Removes only from the owned map; any cached PlaylistSummary for the same id stays.
     */
    fun delete(playlistId: PlaylistId) {
        ownerPlaylists?.remove(playlistId)
    }

    /**
     * Favourites are cleared in place, so observers from getFavouriteUpdateObserver keep the same
     * object, while both playlist fields are nulled and must be set again.
     */
    fun clearUserCache() {
        cacheFavourites.clear()
        synchronized(this) {
            subscribedPlaylists = null
            ownerPlaylists = null
        }
    }

    /**
     * Drops the cached summary and, if the playlist is owned, discards the whole owned map so
     * getOwnedPlaylists returns null until setOwnedPlaylists is called again.
     */
    fun invalidate(playlist: PlaylistId) {
        if (playlistSummaries.containsKey(playlist)) {
            playlistSummaries.remove(playlist)
        }
        ownerPlaylists?.let { owned ->
            if (owned.containsKey(playlist)) {
                ownerPlaylists = null
            }
        }
    }
}
