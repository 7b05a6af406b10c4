package com.ralbenor.audiometadata.core.sources

import com.prirador.domain.entities.ids.AlbumId
import com.prirador.domain.entities.ids.ArtistId
import com.prirador.domain.entities.ids.AudioId
import com.prirador.domain.entities.ids.GenreId
import com.prirador.domain.entities.ids.PlaylistId
import com.prirador.domain.entities.media.AlbumSummary
import com.prirador.domain.entities.media.Artist
import com.prirador.domain.entities.media.FavouriteArtist
import com.prirador.domain.entities.media.PlaylistSummary
import com.prirador.domain.entities.media.PlaylistTrack
import com.ralbenor.audiometadata.core.AudioCache
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

class InMemoryCache : AudioCache, CoroutineScope {

    /**
     * Coroutines launched from this scope run on the main dispatcher.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main

    private val store = InMemoryStore()

    private val cacheSimilarArtists = CacheList<String, Pair<Int, List<Artist>>>(numItems = 20)

    private val cachedPlaylistTracksLists = CacheList<String, Pair<Int, List<PlaylistTrack>>>(numItems = 20)

    private val cacheFavouriteArtists =  CacheList<String, Pair<Int, List<FavouriteArtist>>>(numItems = 20)
    private val cacheFavouritePlaylists = CacheList<String, Pair<Int, List<PlaylistSummary>>>(numItems = 20)

    private val cacheSearchArtists =  CacheList<String, Pair<Int, List<Artist>>>(numItems = 10)
    private val cacheSearchPlaylists =  CacheList<String, Pair<Int, List<PlaylistSummary>>>(numItems = 10)

    private var cacheFeaturedPlaylists = CacheList<String, Pair<Int, List<PlaylistSummary>>>(numItems = 20)

    suspend fun <T : AlbumSummary> searchAlbumPages(
        albumId: AlbumId,
        cache: CacheList<String, Pair<Int, List<T>>>
    ): AlbumSummary? {
        // The first matching summary across pages wins, and a hit is also added to the store.
        for (pair in cache.values()) {
            for (summary in pair.second) {
                if (summary.id == albumId) {
                    store.addAlbumSummary(summary)
                    return summary
                }
            }
        }

        return null
    }

    // Looks in favourite, then similar, then search result pages.
    suspend fun findArtistInPages(
        artistId: ArtistId
    ): Artist? {
        // The order of lookups decides which copy is returned when an artist appears in more than
        // one cache.
        var artist = searchArtistPages(artistId, cacheFavouriteArtists)
        if (artist == null) {
            artist = searchArtistPages(artistId, cacheSimilarArtists)
        }
        if (artist != null) {
            return artist
        }
        return searchArtistPages(artistId, cacheSearchArtists)
    }

    suspend fun <T : Artist> searchArtistPages(
        artistId: ArtistId,
        cache: CacheList<String, Pair<Int, List<T>>>
    ): Artist? {
        for (pair in cache.values()) {
            for (artist in pair.second) {
                if (artist.id == artistId) {
                    store.addArtist(artist)
                    return artist
                }
            }
        }

        return null
    }

    // Looks in favourite, then featured, then search result pages.
    suspend fun findPlaylistInPages(
        playlistId: PlaylistId
    ): PlaylistSummary? {
        // The order of lookups decides which copy is returned when a playlist appears in more than
        // one cache.
        var playlistSummary = searchPlaylistPages(playlistId, cacheFavouritePlaylists)
        if (playlistSummary == null) {
            playlistSummary = searchPlaylistPages(playlistId, cacheFeaturedPlaylists)
        }
        if (playlistSummary != null) {
            return playlistSummary
        }
        return searchPlaylistPages(playlistId, cacheSearchPlaylists)
    }

    suspend fun searchPlaylistPages(
        playlistId: PlaylistId,
        cache: CacheList<String, Pair<Int, List<PlaylistSummary>>>
    ): PlaylistSummary? {
        for (pair in cache.values()) {
            for (summary in pair.second) {
                if (summary.id == playlistId) {
                    store.addPlaylistSummary(summary)
                    return summary
                }
            }
        }

        return null
    }

    /**
     * The offset is appended with no separator, e.g. id "ab" and offset 20 give "ab20".
     */
    private fun getCacheKey(id: String, offset: Int) = id + offset.toString()

    /**
     * Value and source are joined with no separator.
     */
    private fun AudioId.toCacheKeyPrefix() = value + source

    private fun removeFromPlaylistPages(
        id: PlaylistId,
        cache: CacheList<String, Pair<Int, List<PlaylistSummary>>>
    ) {
        // Keys are collected first and removed afterwards, so the cache is not changed while its
        // key set is being read. A whole page is dropped if any entry on it matches.
        val keysToBeRemoved = cache.keySet().mapNotNull { key ->
            cache[key]?.let { pair ->
                pair.second.firstOrNull { playlist ->
                    playlist.id == id
                }?.let { key }
            }
        }
        cache.remove(keysToBeRemoved)
    }

    private fun invalidatePlaylist(playlistId: PlaylistId) {
        removeFromPlaylistPages(playlistId, cacheFavouritePlaylists)
        removeFromPlaylistPages(playlistId, cacheFeaturedPlaylists)
        // Clears every cached tracks page, not only the ones for this playlist.
        cachedPlaylistTracksLists.invalidate()
        store.invalidate(playlistId)
    }

    private fun tagForGenres(genreIds: Set<GenreId>): String {
        // Sorting makes the tag independent of set order, e.g. {rock, jazz} gives "jazz,rock". An
        // empty set gives "".
        return genreIds.toList().map { it.value }.sorted().joinToString(",")
    }
}
