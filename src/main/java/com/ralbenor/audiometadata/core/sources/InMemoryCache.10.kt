package com.ralbenor.audiometadata.core.sources

import com.prirador.domain.entities.ids.AlbumId
import com.prirador.domain.entities.ids.TrackId
import com.prirador.domain.entities.media.AlbumSummary
import com.prirador.domain.entities.media.FavouriteAlbum
import com.prirador.domain.entities.media.FavouriteTrack
import com.prirador.domain.entities.media.PlaylistTrack
import com.prirador.domain.entities.media.Track
import com.ralbenor.audiometadata.core.AudioCache
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

class InMemoryCache(override val coroutineContext: CoroutineContext = Dispatchers.Default) : AudioCache, CoroutineScope {
    private val store: InMemoryStore = InMemoryStore()
    private val cacheSize = 20
    /**
     * Search results get a smaller cache than the other lists.
     */
    private val searchCacheSize = 10

    private val cachedAlbumLists = CacheList<String, Pair<Int, List<AlbumSummary>>>(cacheSize)
    private val cachedArtistTopTracksLists = CacheList<String, Pair<Int, List<Track>>>(cacheSize)
    private val cachedPlaylistTracksLists = CacheList<String, Pair<Int, List<PlaylistTrack>>>(cacheSize)
    private val cacheFavouriteTracks = CacheList<String, Pair<Int, List<FavouriteTrack>>>(cacheSize)
    private val cacheFavouriteAlbums = CacheList<String, Pair<Int, List<FavouriteAlbum>>>(cacheSize)
    private val cachePurchasedTracks = CacheList<String, Pair<Int, List<Track>>>(cacheSize)
    private val cachePurchasedAlbums = CacheList<String, Pair<Int, List<AlbumSummary>>>(cacheSize)
    private val cacheSearchTracks = CacheList<String, Pair<Int, List<Track>>>(searchCacheSize)
    private val cacheSearchAlbums = CacheList<String, Pair<Int, List<AlbumSummary>>>(searchCacheSize)
    private var cacheFeaturedAlbums = CacheList<String, Pair<Int, List<AlbumSummary>>>(cacheSize)

    private fun <T> List<T>.applyLimit(limit: Int): List<T> {
        // Example: with limit 20, a 5-item list comes back unchanged and a 30-item list gives a
        // view of its first 20.
        if (size < limit) return this
        return subList(0, limit)
    }

    private suspend fun <T> fetchPage(
        id: String,
        offset: Int,
        cache: CacheList<String, Pair<Int, List<T>>>,
        fetch: suspend (Int) -> FetchResult<Pair<Int, List<T>>>
    ): FetchResult<Pair<Int, List<T>>> {
        val cacheKey = getCacheKey(id, offset)

        if (cache.containsKey(cacheKey)) {
            // If the entry vanishes between the containsKey check and get, an empty page with 0 as
            // its first element is returned instead of refetching.
            val cached = cache.get(cacheKey) ?: Pair(0, emptyList())
            return FetchResult.success(cached)
        }

        val result = fetch(offset)
        val success = result.success
        if (success != null) {
            // Only successful pages are cached, keyed by id and offset, so a failed fetch is
            // retried on the next call.
            cache.set(cacheKey, success)
            return FetchResult.success(Pair(success.first, success.second))
        }
        // Relies on a result without a success value always carrying a failure; otherwise this
        // throws.
        return FetchResult.failure(result.failure!!)
    }

    private suspend fun findTrackInPages(trackId: TrackId): Track? {
        // Order: favourite → artist top → search → purchased → playlist
        searchTrackPages(trackId, cacheFavouriteTracks)?.let { return it }
        searchTrackPages(trackId, cachedArtistTopTracksLists)?.let { return it }
        searchTrackPages(trackId, cacheSearchTracks)?.let { return it }
        searchTrackPages(trackId, cachePurchasedTracks)?.let { return it }
        return searchPlaylistTrackPages(trackId, cachedPlaylistTracksLists)
    }

    private suspend fun <T : Track> searchTrackPages(
        trackId: TrackId,
        cache: CacheList<String, Pair<Int, List<T>>>
    ): T? {
        // forEach is inline, so the return below exits the whole function at the first matching
        // track.
        cache.values().forEach { (_, tracks) ->
            val track = tracks.firstOrNull { it.id == trackId }
            if (track != null) {
                // The found track is copied into the store so later lookups of the same id can use
                // it.
                store.addTrack(track)
                return track
            }
        }
        return null
    }

    private suspend fun searchPlaylistTrackPages(
        trackId: TrackId,
        cache: CacheList<String, Pair<Int, List<PlaylistTrack>>>
    ): Track? {
        cache.values().forEach { (_, playlistTracks) ->
            val availableTrack = playlistTracks.firstOrNull {
                it is PlaylistTrack.Available && it.track.id == trackId
            }
            // The repeated type check is what lets the compiler smart-cast to Available and read
            // track.
            if (availableTrack != null && availableTrack is PlaylistTrack.Available) {
                store.addTrack(availableTrack.track)
                return availableTrack.track
            }
        }
        return null
    }

    private suspend fun findAlbumInPages(albumId: AlbumId): AlbumSummary? {
        // Order: favourite → album list → featured → search → purchased
        searchAlbumPages(albumId, cacheFavouriteAlbums)?.let { return it }
        searchAlbumPages(albumId, cachedAlbumLists)?.let { return it }
        searchAlbumPages(albumId, cacheFeaturedAlbums)?.let { return it }
        searchAlbumPages(albumId, cacheSearchAlbums)?.let { return it }
        return searchAlbumPages(albumId, cachePurchasedAlbums)
    }

}
