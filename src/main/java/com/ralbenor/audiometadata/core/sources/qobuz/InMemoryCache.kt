/*
 * Caches catalogue data from a streaming source in memory, answering each request from stored
 * entities or cached result pages before asking a CatalogueSourceMediator or QobuzMediator
 * fetcher. Single entities go through fetchWrapper, which looks in InMemoryStore, fetches only on
 * a miss, then writes the fetched value back to the store. Lists are cached page by page under
 * keys built from an id prefix and an offset. getAllPages walks pages in order until it reaches
 * the total size or the limit, while createPageList loads only the first page and gives a
 * page-fetch function to a BoundaryCallback, which loads later pages into a LiveData<PagedList>.
 * Entities found while scanning cached pages are copied into the store, so later lookups hit it
 * directly.
 */
package com.ralbenor.audiometadata.core.sources.qobuz

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.paging.PagedList
import androidx.paging.toLiveData
import com.common.ralbenor.database.BoundaryCallback
import com.common.ralbenor.database.BoundaryUpdate
import com.common.ralbenor.database.NewDataSourceFactory
import com.common.ralbenor.database.ResultWriter
import com.prirador.domain.entities.ids.AlbumId
import com.prirador.domain.entities.ids.ArtistId
import com.prirador.domain.entities.ids.AudioId
import com.prirador.domain.entities.ids.GenreId
import com.prirador.domain.entities.ids.PlaylistId
import com.prirador.domain.entities.ids.TrackId
import com.prirador.domain.entities.media.Album
import com.prirador.domain.entities.media.AlbumSummary
import com.prirador.domain.entities.media.Artist
import com.prirador.domain.entities.media.Biography
import com.prirador.domain.entities.media.FeaturedAlbums
import com.prirador.domain.entities.media.FeaturedPlaylist
import com.prirador.domain.entities.media.GenreSummary
import com.prirador.domain.entities.media.PlaylistSummary
import com.prirador.domain.entities.media.PlaylistTrack
import com.prirador.domain.entities.media.SourceType
import com.prirador.domain.entities.media.Track
import com.ralbenor.audiometadata.core.pagedListConfig
import com.ralbenor.audiometadata.core.sources.FetchResult
import com.ralbenor.types.Request
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlin.coroutines.CoroutineContext

/**
 * Implements AudioCache and is its own CoroutineScope, whose context is Dispatchers.Main.
 */
class InMemoryCache : AudioCache, CoroutineScope {

    /**
     * The same MutableLiveData goes to every BoundaryCallback built in createPageList, so all
     * paged lists made here share this one instance.
     */
    private val _pageFetchError = MutableLiveData<String>()

    /**
     * Holds single entities (tracks, albums, summaries, artists, biographies, genres, featured
     * categories), written after fetches and after hits in page scans.
     */
    private val store = InMemoryStore()

    // Cached pages keyed by id prefix and offset, each holding the total size and the page items
    private val cachedAlbumLists = CacheList<String, Pair<Int, List<AlbumSummary>>>(20)
    /**
     * Besides paging similar artists, this cache is one of the two that findArtistInPages scans.
     */
    private val cacheSimilarArtists = CacheList<String, Pair<Int, List<Artist>>>(20)
    private val cachedArtistTopTracksLists = CacheList<String, Pair<Int, List<Track>>>(20)
    private val cachedArtistTracksLists = CacheList<String, Pair<Int, List<Track>>>(20)
    /**
     * Only findTrackInPages reads this cache in this class; it scans the cached playlist pages for
     * available tracks.
     */
    private val cachedPlaylistTracksLists = CacheList<String, Pair<Int, List<PlaylistTrack>>>(20)
    private val cachePurchasedTracks = CacheList<String, Pair<Int, List<Track>>>(20)
    private val cachePurchasedAlbums = CacheList<String, Pair<Int, List<AlbumSummary>>>(20)

    /**
     * Search caches are built with 10 instead of 20, and their keys start with "SEARCH" followed
     * by the term.
     */
    private val cacheSearchTracks = CacheList<String, Pair<Int, List<Track>>>(10)
    private val cacheSearchAlbums = CacheList<String, Pair<Int, List<AlbumSummary>>>(10)
    private val cacheSearchArtists = CacheList<String, Pair<Int, List<Artist>>>(10)
    private val cacheSearchPlaylists = CacheList<String, Pair<Int, List<PlaylistSummary>>>(10)
    /**
     * Featured caches are keyed by a tag or the featured value, followed by the sorted genre ids,
     * and are cleared by invalidate.
     */
    private var cacheFeaturedPlaylists = CacheList<String, Pair<Int, List<PlaylistSummary>>>(20)
    private var cacheFeaturedAlbums = CacheList<String, Pair<Int, List<AlbumSummary>>>(20)


    // Drops the purchased and featured caches
    override fun invalidate() {
        // Artist, album, playlist and search page caches are left as they are.
        cachePurchasedAlbums.invalidate()
        cachePurchasedTracks.invalidate()
        cacheFeaturedAlbums.invalidate()
        cacheFeaturedPlaylists.invalidate()
    }

    /**
     * Looks in the store, then in cached track pages, and only then calls fetchTrack. A fetched
     * track is added to the store, and a page hit is stored by searchTrackPages.
     */
    override suspend fun get(trackId: TrackId, fetcher: CatalogueSourceMediator): FetchResult<Track> = fetchWrapper(
        store = {
            store.getTrack(trackId) ?: findTrackInPages(trackId) // Search through cached page lists if necessary
        },
        fetch = { fetcher.fetchTrack(trackId) },
        add = { track ->
            store.addTrack(track)
        }
    )

    /**
     * fetchAlbum returns the album paired with its tracks. Both are stored, but transform returns
     * only the album. Unlike getAlbumSummary, this method does not scan cached pages.
     */
    override suspend fun get(albumId: AlbumId, fetcher: CatalogueSourceMediator): FetchResult<Album> = fetchWrapper(
        store = {
            store.getAlbum(albumId)
        },
        fetch = { fetcher.fetchAlbum(albumId) },
        add = {
            store.addAlbum(it.first)
            store.addTracks(it.second)
        },
        transform = { it.first }
    )

    /**
     * fetchArtist returns the artist paired with its biography. Both go into the store, keyed by
     * the fetched artist's id, and only the artist is returned.
     */
    override suspend fun get(artistId: ArtistId, fetcher: CatalogueSourceMediator): FetchResult<Artist> = fetchWrapper(
        store = {
            store.getArtist(artistId) ?: findArtistInPages(artistId) // Search through cached page lists if necessary
        },
        fetch = { fetcher.fetchArtist(artistId) },
        add = {
            store.addArtist(it.first)
            store.addBiography(it.first.id, it.second)
        },
        transform = { it.first }
    )

    /**
     * The album summary's trackCount decides whether the stored tracks are complete. For example,
     * a summary of 12 tracks with 9 stored forces a refetch of the whole album, while 12 stored
     * returns them directly. If the summary lookup fails, its failure is returned unchanged.
     */
    override suspend fun getTracks(albumId: AlbumId, fetcher: CatalogueSourceMediator): FetchResult<List<Track>> {
        // Get album summary for the number of tracks
        val result = getAlbumSummary(albumId, fetcher)
        result.success?.run {
            // Fetch the album again if not all of its tracks are stored
            val trackCount = trackCount
            val storeTracks = store.getTracks(albumId)
            // The check is strictly less-than, so a store holding at least trackCount tracks is
            // returned as it is.
            if (storeTracks.size < trackCount) {
                val result = fetcher.fetchAlbum(albumId)
                result.success?.let {
                    store.addAlbum(it.first)
                    store.addTracks(it.second)
                    // Returns the freshly fetched track list rather than rereading the store.
                    return FetchResult.success(it.second)
                } ?: return FetchResult.failure(result.failure!!)
            }
            return FetchResult.success(storeTracks)
        } ?: return FetchResult.failure(result.failure!!)
    }

    /**
     * Reads unfiltered pages until limit is reached, under keys of the form value+source|offset.
     */
    override suspend fun getTracks(artistId: ArtistId, fetcher: CatalogueSourceMediator, limit: Int): FetchResult<List<Track>> =
            getAllPages(artistId, limit, null, cachedArtistTracksLists) { fetcher.fetchArtistTracks(artistId, it) }

    override suspend fun getTopTracks(artistId: ArtistId, fetcher: CatalogueSourceMediator, limit: Int): FetchResult<List<Track>> =
            getAllPages(artistId, limit, null, cachedArtistTopTracksLists) { fetcher.fetchArtistTopTracks(artistId, it) }

    /**
     * Uses the same value+source|offset keys as the list version above, so a page fetched by
     * either one is served from the cache to the other.
     */
    override suspend fun getTopTracks(artistId: ArtistId, filter: (Track) -> Boolean, fetcher: CatalogueSourceMediator): FetchResult<LiveData<PagedList<Track>>> =
            createPageList(artistId, cachedArtistTopTracksLists, filter) { offset -> fetcher.fetchArtistTopTracks(artistId, offset) }

    override suspend fun getAlbums(artistId: ArtistId, fetcher: CatalogueSourceMediator, limit: Int): FetchResult<List<AlbumSummary>> =
            getAllPages(artistId, limit, null, cachedAlbumLists) { fetcher.fetchAlbums(artistId, it) }

    override suspend fun getAlbums(artistId: ArtistId, filter: (AlbumSummary) -> Boolean, fetcher: CatalogueSourceMediator): FetchResult<LiveData<PagedList<AlbumSummary>>> =
            createPageList(artistId, cachedAlbumLists, filter) { offset -> fetcher.fetchAlbums(artistId, offset) }

    /**
     * A biography miss fetches the whole artist; the artist and the biography are both stored, and
     * only the biography is returned.
     */
    override suspend fun getBiography(artistId: ArtistId, fetcher: CatalogueSourceMediator): FetchResult<Biography> = fetchWrapper(
        store = {
            store.getBiography(artistId)
        },
        fetch = { fetcher.fetchArtist(artistId) },
        add = {
            store.addArtist(it.first)
            store.addBiography(it.first.id, it.second)
        },
        transform = { it.second }
    )


    override suspend fun getSimilarArtists(artistId: ArtistId, filter: (Artist) -> Boolean, fetcher: CatalogueSourceMediator): FetchResult<LiveData<PagedList<Artist>>> =
            createPageList(artistId, cacheSimilarArtists, filter) { offset -> fetcher.fetchSimilarArtists(artistId, offset) }

    /**
     * Purchased lists have no id, so their cache keys are just offsets (see the single-argument
     * createFetchPagedFunction).
     */
    override suspend fun getPurchasedAlbums(sourceType: SourceType, filter: (AlbumSummary) -> Boolean, fetcher: CatalogueSourceMediator): FetchResult<LiveData<PagedList<AlbumSummary>>> =
            createPageList(cachePurchasedAlbums, filter) { offset -> fetcher.fetchPurchasedAlbums(offset) }

    override suspend fun getPurchasedTracks(sourceType: SourceType, filter: (Track) -> Boolean, fetcher: CatalogueSourceMediator): FetchResult<LiveData<PagedList<Track>>> =
            createPageList(cachePurchasedTracks, filter) { offset -> fetcher.fetchPurchasedTracks(offset) }

    /**
     * Any non-null genre list returned by the store counts as a hit; a fetched list replaces the
     * stored one through setGenres.
     */
    override suspend fun getGenres(sourceType: SourceType, fetcher: CatalogueSourceMediator): FetchResult<List<GenreSummary>> = fetchWrapper(
        store = {
            store.getGenres()
        },
        fetch = { fetcher.fetchGenres() },
        add = {
            store.setGenres(it)
        }
    )

    /**
     * Does the same lookup, fetch and store as fetchWrapper, written inline, with categories
     * fetched through fetchFeaturedPlaylistTags.
     */
    override suspend fun getFeaturedPlaylistCategories(fetcher: QobuzMediator): FetchResult<List<FeaturedPlaylist>> {
        val list = store.getFeaturedPlaylistCategories()
        if (list != null) {
            return FetchResult.success(list)
        } else {
            val response = fetcher.fetchFeaturedPlaylistTags()
            response.success?.let {
                store.setFeaturedPlaylistCategories(it)
                return FetchResult.success(it)
            } ?: return FetchResult.failure(response.failure!!)
        }
    }

    /**
     * The key prefix is only the genre tag. For example, genre values "64" and "112" sort as
     * strings to "112,64", so the first page key is "112,64|0".
     */
    override suspend fun getQobuzFeaturedPlaylists(fetcher: QobuzMediator, limit: Int, filter: (PlaylistSummary) -> Boolean, genres: Set<GenreId>): FetchResult<List<PlaylistSummary>> = getAllPages(
        tagForGenres(genres), limit, filter, cacheFeaturedPlaylists) { offset -> fetcher.fetchQobuzFeaturedPlaylists(offset, genres) }

    /**
     * The tag and the genre list are joined with no separator between them.
     */
    override suspend fun getQobuzFeaturedPlaylists(tag: String, filter: (PlaylistSummary) -> Boolean, genres: Set<GenreId>, fetcher: QobuzMediator): FetchResult<LiveData<PagedList<PlaylistSummary>>> = createPageList(
        "$tag${tagForGenres(genres)}", cacheFeaturedPlaylists, filter) { offset -> fetcher.fetchQobuzFeaturedPlaylists(tag, offset, genres) }

    override suspend fun getQobuzFeaturedPlaylists(tag: String, fetcher: QobuzMediator, limit: Int, filter: (PlaylistSummary) -> Boolean, genres: Set<GenreId>): FetchResult<List<PlaylistSummary>> = getAllPages(
        "$tag${tagForGenres(genres)}", limit, filter, cacheFeaturedPlaylists) { offset -> fetcher.fetchQobuzFeaturedPlaylists(tag, offset, genres) }

    /**
     * The string form of featured is used as the key prefix, followed by the genre tag.
     */
    override suspend fun getQobuzFeaturedAlbums(featured: FeaturedAlbums, filter: (AlbumSummary) -> Boolean, genres: Set<GenreId>, fetcher: QobuzMediator): FetchResult<LiveData<PagedList<AlbumSummary>>> = createPageList(
        "$featured${tagForGenres(genres)}", cacheFeaturedAlbums, filter) { offset -> fetcher.fetchQobuzFeaturedAlbums(featured, offset, genres) }

    override suspend fun getQobuzFeaturedAlbums(featured: FeaturedAlbums, fetcher: QobuzMediator, limit: Int, filter: (AlbumSummary) -> Boolean, genres: Set<GenreId>): FetchResult<List<AlbumSummary>> = getAllPages(
        "$featured${tagForGenres(genres)}", limit, filter, cacheFeaturedAlbums) { offset -> fetcher.fetchQobuzFeaturedAlbums(featured, offset, genres) }

    /**
     * The "SEARCH" prefix plus the term forms the key prefix, e.g. "SEARCHabba|0" for the first
     * page.
     */
    override suspend fun searchTracks(searchTerm: String, fetcher: CatalogueSourceMediator, limit: Int): FetchResult<List<Track>> = getAllPages(
            "SEARCH$searchTerm", limit, null, cacheSearchTracks) { offset -> fetcher.fetchSearchTracks(searchTerm, offset) }

    /**
     * The "SEARCH" prefix is shared with the other searches, but each search kind has its own
     * cache, so equal keys do not collide.
     */
    override suspend fun searchAlbums(searchTerm: String, fetcher: CatalogueSourceMediator, limit: Int): FetchResult<List<AlbumSummary>> = getAllPages(
            "SEARCH$searchTerm", limit, null, cacheSearchAlbums) { offset -> fetcher.fetchSearchAlbums(searchTerm, offset) }

    override suspend fun searchArtists(searchTerm: String, fetcher: CatalogueSourceMediator, limit: Int): FetchResult<List<Artist>> = getAllPages(
            "SEARCH$searchTerm", limit, null, cacheSearchArtists) { offset -> fetcher.fetchSearchArtists(searchTerm, offset) }

    override suspend fun searchPlaylist(searchTerm: String, fetcher: CatalogueSourceMediator, limit: Int): FetchResult<List<PlaylistSummary>> = getAllPages(
            "SEARCH$searchTerm", limit, null, cacheSearchPlaylists) { offset -> fetcher.fetchSearchPlaylists(searchTerm, offset) }

    /**
     * Checks the store, then cached album pages. On a miss it fetches the full album and stores
     * both the album and its tracks, then returns only the album as a summary.
     */
    private suspend fun getAlbumSummary(albumId: AlbumId, fetcher: CatalogueSourceMediator): FetchResult<AlbumSummary> = fetchWrapper(
        store = {
            store.getAlbumSummary(albumId) ?: findAlbumInPages(albumId) // Search through cached page lists if necessary
        },
        fetch = { fetcher.fetchAlbum(albumId) },
        add = {
            store.addAlbum(it.first)
            store.addTracks(it.second)
        },
        transform = { it.first }
    )

    /**
     * The fetched value is written through add before success is returned. A result with no
     * success value is treated as carrying a failure, which is forced non-null.
     */
    private suspend fun <T> fetchWrapper(
        store: suspend () -> T?,
        fetch: suspend () -> FetchResult<T>,
        add: suspend (T) -> Unit
    ): FetchResult<T> {
        val stored = store()
        return when {
            stored != null -> FetchResult.success(stored)
            else -> {
                val result = fetch()
                result.success?.let {
                    add(it)
                    FetchResult.success(it)
                } ?: FetchResult.failure(result.failure!!)
            }
        }
    }

    /**
     * This overload is for fetches that return more than the caller wants. The whole U is stored
     * through add, and transform(U) gives the T that is returned; a store hit is already a T.
     */
    private suspend fun <T, U> fetchWrapper(
        store: suspend () -> T?,
        fetch: suspend () -> FetchResult<U>,
        add: suspend (U) -> Unit,
        transform: (U) -> T
    ): FetchResult<T> {
        val stored = store()
        return when {
            stored != null -> FetchResult.success(stored)
            else -> {
                val result = fetch()
                result.success?.let {
                    add(it)
                    FetchResult.success(transform(it))
                } ?: FetchResult.failure(result.failure!!)
            }
        }
    }

    /**
     * Builds the key prefix the same way as toCacheKeyPrefix, so paged and list callers for the
     * same id share cache entries.
     */
    private suspend fun <T : Any> createPageList(id: AudioId, cache: CacheList<String, Pair<Int, List<T>>>, filter: ((T) -> Boolean)?, fetch: suspend (Int) -> FetchResult<Pair<Int, List<T>>>): FetchResult<LiveData<PagedList<T>>> =
        createPageList("${id.value}${id.source}", cache, filter, fetch)

    /**
     * Loads offset 0 through fetchPaged and fails at once if that page fails. On success, the
     * first page's data, total size and filter seed a ResultWriter. The BoundaryCallback gets the
     * same fetchPaged, so later pages use the same cache keys.
     */
    private suspend fun <T : Any> createPageList(id: String, cache: CacheList<String, Pair<Int, List<T>>>, filter: ((T) -> Boolean)?, fetch: suspend (Int) -> FetchResult<Pair<Int, List<T>>>): FetchResult<LiveData<PagedList<T>>> = coroutineScope {
        val fetchPaged = createFetchPagedFunction(id, cache, fetch)
        when(val result = fetchPaged.invoke(0)) {
            is Request.Failure -> FetchResult.failure(result.message ?: "")
            is Request.Success -> {
                val dataSource = ResultWriter(result.result.data, result.result.totalSize, filter)
                val boundaryCallback = BoundaryCallback(dataSource, fetchPaged, _pageFetchError).apply {
                    // The callback is registered as a listener on the same cache whose pages it
                    // loads.
                    cache.addCacheInvalidationListener(this)
                }
                val factory = NewDataSourceFactory(dataSource)
                // Paging settings come from pagedListConfig, and the factory wraps the single
                // ResultWriter built above.
                FetchResult.success(factory.toLiveData(pagedListConfig(), boundaryCallback = boundaryCallback))
            }
        }
    }

    /**
     * Used for the purchased lists, with no id. Keys are bare offsets, so each cache passed here
     * holds pages of one list only.
     */
    private suspend fun <T : Any> createPageList(cache: CacheList<String, Pair<Int, List<T>>>, filter: ((T) -> Boolean)? = null, fetch: suspend (Int) -> FetchResult<Pair<Int, List<T>>>): FetchResult<LiveData<PagedList<T>>> = coroutineScope {
        val fetchPaged = createFetchPagedFunction(cache, fetch)
        when(val result = fetchPaged.invoke(0)) {
            is Request.Failure -> FetchResult.failure(result.message ?: "")
            is Request.Success -> {
                val dataSource = ResultWriter(result.result.data, result.result.totalSize, filter)
                val boundaryCallback = BoundaryCallback(dataSource, fetchPaged, _pageFetchError).apply {
                    cache.addCacheInvalidationListener(this)
                }
                val factory = NewDataSourceFactory(dataSource)
                FetchResult.success(factory.toLiveData(pagedListConfig(), boundaryCallback = boundaryCallback))
            }
        }
    }

    /**
     * The returned lambda serves a page from the cache on a hit. On a miss it fetches, caches the
     * result and wraps it as BoundaryUpdate(items, offset, totalSize). A fetch failure becomes
     * Failure.UNKNOWN with the failure text.
     */
    private fun <T> createFetchPagedFunction(id: String, cache: CacheList<String, Pair<Int, List<T>>>, fetch: suspend (Int) -> FetchResult<Pair<Int, List<T>>>): suspend (Int) -> Request<BoundaryUpdate<T>, BoundaryCallback.Failure> = { offset ->
        val cacheKey = getCacheKey(id, offset)
        when {
            cache.containsKey(cacheKey) -> {
                // If the key is present but get yields null, an empty page with total size 0 is
                // reported.
                val values = cache.get(cacheKey) ?: Pair(0, emptyList())
                Request.Success(BoundaryUpdate(values.second, offset, values.first))
            }
            else -> {
                val result = fetch(offset)
                result.success?.let {
                    cache.set(cacheKey, it)
                    Request.Success(BoundaryUpdate(it.second, offset, it.first))
                } ?: Request.Failure(BoundaryCallback.Failure.UNKNOWN, result.failure!!)
            }
        }
    }

    /**
     * The key is the offset alone; for example, offset 40 gives "40".
     */
    private fun <T> createFetchPagedFunction(cache: CacheList<String, Pair<Int, List<T>>>, fetch: suspend (Int) -> FetchResult<Pair<Int, List<T>>>): suspend (Int) -> Request<BoundaryUpdate<T>, BoundaryCallback.Failure> = { offset ->
        val cacheKey = offset.toString()
        when {
            cache.containsKey(cacheKey) -> {
                val values = cache.get(cacheKey) ?: Pair(0, emptyList())
                Request.Success(BoundaryUpdate(values.second, offset, values.first))
            }
            else -> {
                val result = fetch(offset)
                result.success?.let {
                    cache.set(cacheKey, it)
                    Request.Success(BoundaryUpdate(it.second, offset, it.first))
                } ?: Request.Failure(BoundaryCallback.Failure.UNKNOWN, result.failure!!)
            }
        }
    }

    private suspend fun <T> getAllPages(id: AudioId, limit: Int, filter: ((T) -> Boolean)?, cache: CacheList<String, Pair<Int, List<T>>>, fetch: suspend (Int) -> FetchResult<Pair<Int, List<T>>>): FetchResult<List<T>> =
            getAllPages(toCacheKeyPrefix(id), limit, filter, cache, fetch)

    /**
     * Pages are filtered one at a time, but the offset advances by the unfiltered page size, so
     * offsets match the source's paging. For example, with a total of 120, pages of 50, no filter
     * and limit 60: page 0 gives 50 items, the loop fetches offset 50 to reach 100 items, stops
     * because 100 is at least 60, and applyLimit returns 60.
     */
    private suspend fun <T> getAllPages(id: String, limit: Int, filter: ((T) -> Boolean)?, cache: CacheList<String, Pair<Int, List<T>>>, fetch: suspend (Int) -> FetchResult<Pair<Int, List<T>>>): FetchResult<List<T>> {
        val response = fetchPage(id, 0, cache, fetch)
        response.failure?.let {
            return FetchResult.failure(it)
        }
        val pageResult = response.success!!
        val totalSize = pageResult.first
        val results = filter?.let {
            pageResult.second.filter(it)
        } ?: pageResult.second

        // If the first page already holds every item, no more pages are requested.
        if (pageResult.second.size == totalSize) {
            return FetchResult.success(results.applyLimit(limit))
        } else {
            var mutableOffset = pageResult.second.size
            return coroutineScope {
                val mutableResults = results.toMutableList()
                // Because each send comes before the next receive, receive never suspends and
                // always reads the flag from the previous step.
                val hasNextChannel = Channel<Boolean>(Channel.CONFLATED)
                hasNextChannel.send(mutableOffset < totalSize)
                // The loop stops when all items are covered, when enough results are collected, or
                // when the previous page reported no next page.
                while ((mutableOffset < totalSize) && mutableResults.size < limit && hasNextChannel.receive()) {
                    val pageOffset = mutableOffset
                    val pageResponse = fetchPage(id, pageOffset, cache, fetch)
                    pageResponse.success?.let {
                        val filtered = filter?.let { filter ->
                            it.second.filter(filter)
                        } ?: it.second

                        mutableResults.addAll(filtered)
                        // The unfiltered size is used, because a filter that rejects a whole page
                        // must still move the offset past it.
                        mutableOffset += it.second.size
                        // A false flag on an empty page stops the loop; without it, the offset
                        // would stay where it is and the same page would be requested again and
                        // again.
                        hasNextChannel.send(mutableOffset < totalSize && it.second.isNotEmpty()) // Order of instructions matters so we don't wait on hasNextChannel in perpetuity.
                    } ?: run {
                        // A failure partway through drops the results collected so far and returns
                        // only the failure.
                        return@coroutineScope FetchResult.failure(pageResponse.failure!!)
                    }
                }
                return@coroutineScope FetchResult.success(mutableResults.applyLimit(limit))
            }
        }
    }

    /**
     * Returns a subList view when the list is at least as long as limit; for example, 75 items
     * with limit 60 gives the first 60.
     */
    private fun <T> List<T>.applyLimit(limit: Int) = if (size < limit) this else subList(0, limit)

    /**
     * Uses the same id|offset keys as createFetchPagedFunction, so pages loaded for full lists and
     * for paged lists are shared.
     */
    private suspend fun <T> fetchPage(id: String, offset: Int, cache: CacheList<String, Pair<Int, List<T>>>, fetch: suspend (Int) -> FetchResult<Pair<Int, List<T>>>): FetchResult<Pair<Int, List<T>>> {
        val cacheKey = getCacheKey(id, offset)
        return when {
            cache.containsKey(cacheKey) -> {
                val values = cache.get(cacheKey)
                // A present key with a null value reads as an empty page with total 0, which
                // getAllPages then returns as an empty success.
                FetchResult.success(values ?: Pair(0, emptyList()))
            }
            else -> {
                val response = fetch(offset)
                response.success?.let {
                    cache.set(cacheKey, it)
                    FetchResult.success(Pair(it.first, it.second))
                } ?: FetchResult.failure(response.failure!!)
            }
        }
    }

    /**
     * Caches are scanned in this order, and the first match wins: artist top tracks, search,
     * purchased, then playlist pages.
     */
    private suspend fun findTrackInPages(trackId: TrackId): Track? = searchTrackPages(trackId, cachedArtistTopTracksLists)
            ?: searchTrackPages(trackId, cacheSearchTracks) ?:
            searchTrackPages(trackId, cachePurchasedTracks) ?:
            searchPlaylistTrackPages(trackId, cachedPlaylistTracksLists)

    /**
     * Scans every cached page of the given cache. The first match is copied into the store, so the
     * next get finds it without scanning.
     */
    private suspend fun <T: Track> searchTrackPages(trackId: TrackId, cache: CacheList<String, Pair<Int, List<T>>>): T? {
        for (pair in cache.values()) {
            pair.second.forEach {
                if (it.id == trackId) {
                    store.addTrack(it)
                    return it
                }
            }
        }
        return null
    }

    private suspend fun searchPlaylistTrackPages(trackId: TrackId, cache: CacheList<String, Pair<Int, List<PlaylistTrack>>>): Track? {
        for (pair in cache.values()) {
            pair.second.forEach {
                // Only Available entries carry a track; any other entry is skipped.
                if (it is PlaylistTrack.Available) {
                    if (it.track.id == trackId) {
                        store.addTrack(it.track)
                        return it.track
                    }
                }
            }
        }
        return null
    }

    /**
     * Scans artist albums, then featured, search and purchased album pages, in that order.
     */
    private suspend fun findAlbumInPages(albumId: AlbumId): AlbumSummary? = searchAlbumPages(albumId, cachedAlbumLists)
            ?: searchAlbumPages(albumId, cacheFeaturedAlbums) ?:
            searchAlbumPages(albumId, cacheSearchAlbums) ?:
            searchAlbumPages(albumId, cachePurchasedAlbums)

    private suspend fun <T: AlbumSummary> searchAlbumPages(albumId: AlbumId, cache: CacheList<String, Pair<Int, List<T>>>): AlbumSummary? {
        for (pair in cache.values()) {
            pair.second.forEach {
                if (it.id == albumId) {
                    // A page hit is stored as a summary through addAlbumSummary, not as a full
                    // album.
                    store.addAlbumSummary(it)
                    return it
                }
            }
        }
        return null
    }

    /**
     * Only the similar-artist and search-artist caches are scanned.
     */
    private suspend fun findArtistInPages(artistId: ArtistId): Artist? = searchArtistPages(artistId, cacheSimilarArtists)
            ?: searchArtistPages(artistId, cacheSearchArtists)

    private suspend fun <T: Artist> searchArtistPages(artistId: ArtistId, cache: CacheList<String, Pair<Int, List<T>>>): Artist? {
        for (pair in cache.values()) {
            pair.second.forEach {
                if (it.id == artistId) {
                    store.addArtist(it)
                    return it
                }
            }
        }
        return null
    }

    /**
     * Does the same scan for playlist summaries, copying the first match into the store.
     */
    private suspend fun searchPlaylistPages(playlistId: PlaylistId, cache: CacheList<String, Pair<Int, List<PlaylistSummary>>>): PlaylistSummary? {
        for (pair in cache.values()) {
            pair.second.forEach {
                if (it.id == playlistId) {
                    store.addPlaylistSummary(it)
                    return it
                }
            }
        }
        return null
    }

    /**
     * Key is the id and offset joined with a "|" separator, e.g. "SEARCHabba" at offset 50 gives
     * "SEARCHabba|50".
     */
    private fun getCacheKey(id: String, offset: Int): String = "$id|${offset}"
    /**
     * The value is followed directly by the source, with no separator between them.
     */
    private fun toCacheKeyPrefix(audioId: AudioId): String = "${audioId.value}${audioId.source}"

    /**
     * Sorting the values makes the tag independent of the set's iteration order, so equal genre
     * sets give equal keys.
     */
    private fun tagForGenres(genres: Set<GenreId>): String = genres.map { it.value }.sorted().joinToString(",")

    /**
     * Coroutines started in this scope run on Dispatchers.Main.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main
}
