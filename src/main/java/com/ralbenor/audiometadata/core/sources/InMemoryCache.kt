package com.ralbenor.audiometadata.core.sources

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.prirador.domain.entities.ids.AlbumId
import com.prirador.domain.entities.ids.ArtistId
import com.prirador.domain.entities.ids.PlaylistId
import com.prirador.domain.entities.ids.TrackId
import com.prirador.domain.entities.media.Album
import com.prirador.domain.entities.media.AlbumSummary
import com.prirador.domain.entities.media.Artist
import com.prirador.domain.entities.media.FavouriteAlbum
import com.prirador.domain.entities.media.FavouriteArtist
import com.prirador.domain.entities.media.FavouriteTrack
import com.prirador.domain.entities.media.PlaylistSummary
import com.prirador.domain.entities.media.PlaylistTrack
import com.prirador.domain.entities.media.Track
import com.ralbenor.audiometadata.core.AudioCache
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.ConflatedBroadcastChannel

/**
 * AudioCache kept in memory: single items live in the store, and paged lists live in size-bounded
 * CacheLists keyed by an id prefix plus page offset.
 */
class InMemoryCache : AudioCache, CoroutineScope {

    companion object {
        private const val DEFAULT_PAGE_OFFSET = 0
        private const val DEFAULT_CACHE_SIZE = 20
        private const val SEARCH_CACHE_SIZE = 10
    }

    /**
     * Does not touch album, artist, playlist-track or search lists, so those survive a full
     * invalidate.
     */
    override fun invalidate() {
        invalidateFavourites()
        cachePurchasedAlbums.invalidate()
        cachePurchasedTracks.invalidate()
        cacheFeaturedAlbums.invalidate()
        cacheFeaturedPlaylists.invalidate()
    }

    override fun invalidateFavourites() {
        //Wipe any already cached favourite data so that it has to be re-fetched from source
        store.clearUserCache()
        // The paged favourite lists are dropped too, so no page can still show an item the store
        // no longer holds.
        cacheFavouriteTracks.invalidate()
        cacheFavouriteAlbums.invalidate()
        cacheFavouriteArtists.invalidate()
        cacheFavouritePlaylists.invalidate()
    }

    /**
     * Internal so other classes in this module can post page errors while callers only observe.
     */
    internal val _pageFetchError = MutableLiveData<String>()
    val pageFetchError : LiveData<String> = _pageFetchError

    private val store = InMemoryStore()
    private val playlistAltered : ConflatedBroadcastChannel<PlaylistId> =
        ConflatedBroadcastChannel()

    // Maps a concatenation of paging + input ids to cached List of values
    private val cachedAlbumLists =
        CacheList<String, Pair<Int, List<AlbumSummary>>>(DEFAULT_CACHE_SIZE)
    private val cacheSimilarArtists = CacheList<String, Pair<Int, List<Artist>>>(DEFAULT_CACHE_SIZE)
    private val cachedArtistTopTracksLists = CacheList<String, Pair<Int, List<Track>>>(DEFAULT_CACHE_SIZE)
    private val cachedArtistTracksLists = CacheList<String, Pair<Int, List<Track>>>(DEFAULT_CACHE_SIZE)
    private val cachedPlaylistTracksLists = CacheList<String, Pair<Int, List<PlaylistTrack>>>(DEFAULT_CACHE_SIZE)

    private val cacheFavouriteTracks = CacheList<String, Pair<Int, List<FavouriteTrack>>>(DEFAULT_CACHE_SIZE)
    private val cacheFavouriteAlbums = CacheList<String, Pair<Int, List<FavouriteAlbum>>>(DEFAULT_CACHE_SIZE)
    private val cacheFavouriteArtists = CacheList<String, Pair<Int, List<FavouriteArtist>>>(DEFAULT_CACHE_SIZE)
    private val cacheFavouritePlaylists = CacheList<String, Pair<Int, List<PlaylistSummary>>>(DEFAULT_CACHE_SIZE)
    private val cachePurchasedTracks = CacheList<String, Pair<Int, List<Track>>>(DEFAULT_CACHE_SIZE)
    private val cachePurchasedAlbums = CacheList<String, Pair<Int, List<AlbumSummary>>>(DEFAULT_CACHE_SIZE)

    /**
     * Search results use a smaller bound than the other lists.
     */
    private val cacheSearchTracks = CacheList<String, Pair<Int, List<Track>>>(SEARCH_CACHE_SIZE)
    private val cacheSearchAlbums = CacheList<String, Pair<Int, List<AlbumSummary>>>(SEARCH_CACHE_SIZE)
    private val cacheSearchArtists = CacheList<String, Pair<Int, List<Artist>>>(SEARCH_CACHE_SIZE)
    private val cacheSearchPlaylists = CacheList<String, Pair<Int, List<PlaylistSummary>>>(SEARCH_CACHE_SIZE)

    private var cacheFeaturedPlaylists = CacheList<String, Pair<Int, List<PlaylistSummary>>>(DEFAULT_CACHE_SIZE)
    private var cacheFeaturedAlbums = CacheList<String, Pair<Int, List<AlbumSummary>>>(DEFAULT_CACHE_SIZE)

    /**
     * The store is checked before cached pages, and a fetched track goes only into the store.
     */
    override suspend fun get(
        trackId: TrackId,
        fetcher: CatalogueSourceMediator
    ): FetchResult<Track> =
        fetchWrapper(
            cacheLookup = {
                store.getTrack(trackId) ?: findTrackInPages(trackId)
            },
            ifCacheEmpty = {
                fetchTrackFromSource(
                    fetcher,
                    trackId
                )
            },
            cacheTheResult = {store.addTrack(it)},
        )

    override suspend fun get(
        playlistId: PlaylistId,
        fetcher: CatalogueSourceMediator
    ): FetchResult<PlaylistSummary> {
        // The fetch returns a triple: its first and third elements fill the page-zero track list,
        // and the second is the summary handed back.
        return fetchWrapper(
            cacheLookup = {
                store.getPlaylistSummary(playlistId) ?: findPlaylistInPages(playlistId)
            },
            ifCacheEmpty = {
                fetchPlaylistFromSource(
                    fetcher,
                    playlistId
                )
            },
            cacheTheResult = {t ->
                //Assume we just fetched the first page
                val pairKey = getCacheKey(playlistId.toCacheKeyPrefix(), DEFAULT_PAGE_OFFSET)
                if (!cachedPlaylistTracksLists.containsKey(pairKey)) {
                    // An existing page-zero entry is never overwritten, so a list already paged in
                    // is kept.
                    cachedPlaylistTracksLists[pairKey] = Pair(t.first, t.third)
                }
            },
            preProcessBeforeReturning = { it.second }
        )
    }

    /**
     * Albums are looked up only in the store, not in pages. Storing the album's tracks lets later
     * track lookups hit the store.
     */
    override suspend fun get(
        albumId: AlbumId,
        fetcher: CatalogueSourceMediator
    ): FetchResult<Album> =
        fetchWrapper(
            cacheLookup = {
                store.getAlbum(albumId)
            },
            ifCacheEmpty = {
                fetchAlbumFromSource(
                    fetcher,
                    albumId
                )
            },
            cacheTheResult = {album ->
                store.addAlbum(album.first)
                store.addTracks(album.second)
            },
            preProcessBeforeReturning = { it.first }
        )

    /**
     * The biography is stored under the artist's id alongside the artist.
     */
    override suspend fun get(
        artistId: ArtistId,
        fetcher: CatalogueSourceMediator
    ): FetchResult<Artist> =
        fetchWrapper(
            cacheLookup = {
                store.getArtist(artistId) ?: findArtistInPages(artistId)
            },
            ifCacheEmpty = {
                fetchArtistFromSource(
                    fetcher,
                    artistId
                )
            },
            cacheTheResult = {store.addArtist(it.first); store.addBiography(it.first.id, it.second)},
            preProcessBeforeReturning = { it.first }
        )

    override suspend fun observe(playlistId: PlaylistId, fetcher: CatalogueSourceMediator): FetchResult<LiveData<PlaylistSummary>> {
        val playlistResult = get(playlistId, fetcher)

        // A null failure is taken to mean success is set, which the !! below relies on.
        playlistResult.failure?.let {
            return FetchResult.failure(it)
        }

        // Each store playlist update re-runs get, which tries the cache before the source.
        val liveData = CacheObservingLiveData(
            playlistId,
            initialValue = playlistResult.success!!,
            sourceChanges = store.playlistUpdateObserver,
            fetchData = { get(it, fetcher).success }
        )

        return FetchResult.success(liveData)
    }
}
