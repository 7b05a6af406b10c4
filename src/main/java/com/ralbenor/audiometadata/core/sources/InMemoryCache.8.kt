package com.ralbenor.audiometadata.core.sources

import androidx.lifecycle.LiveData
import androidx.paging.PagedList
import com.prirador.domain.entities.ids.AlbumId
import com.prirador.domain.entities.ids.AudioId
import com.prirador.domain.entities.ids.PlaylistId
import com.prirador.domain.entities.media.AlbumSummary
import com.prirador.domain.entities.media.Artist
import com.prirador.domain.entities.media.PlaylistSummary
import com.prirador.domain.entities.media.Track
import com.ralbenor.audiometadata.core.AudioCache
import kotlinx.coroutines.CoroutineScope

/**
 * Each per-type search cache is constructed with its own limit; all four are currently 10.
 */
private const val LIMIT_SEARCH_TRACKS = 10
private const val LIMIT_SEARCH_ALBUMS = 10
private const val LIMIT_SEARCH_ARTISTS = 10
private const val LIMIT_SEARCH_PLAYLISTS = 10

private const val SEARCH = "SEARCH"

class InMemoryCache : AudioCache, CoroutineScope {

    private val store = InMemoryStore()

    // Separate Cache List per search for storing the results
    // from each page when asking by a certain offset
    private val cacheSearchTracks =
        CacheList<String, Pair<Int, List<Track>>>(LIMIT_SEARCH_TRACKS)
    private val cacheSearchAlbums =
        CacheList<String, Pair<Int, List<AlbumSummary>>>(LIMIT_SEARCH_ALBUMS)
    private val cacheSearchArtists =
        CacheList<String, Pair<Int, List<Artist>>>(LIMIT_SEARCH_ARTISTS)
    private val cacheSearchPlaylists =
        CacheList<String, Pair<Int, List<PlaylistSummary>>>(LIMIT_SEARCH_PLAYLISTS)

    override suspend fun rename(
        playlistId: PlaylistId,
        name: String,
        fetcher: CatalogueSourceMediator,
    ): FetchResult<Unit> {
        val playlistSummaryResponse = get(playlistId, fetcher)
        // A null success is treated as a failure, so the `!!` below relies on FetchResult always
        // carrying a failure when success is null.
        if (playlistSummaryResponse.success != null) {
            val summary = playlistSummaryResponse.success
            // The cached summary, carrying the new name
            val renamedSummary = object : PlaylistSummary by summary {
                override val name: String = name
            }
            val response = fetcher.rename(playlistId, name)

            if (response.success != null) {
                // Invalidation runs before the renamed summary is added, so the new entry is the
                // one left in the store.
                invalidatePlaylist(playlistId)
                store.addPlaylistSummary(renamedSummary)
                return FetchResult.success(Unit)
            } else {
                return FetchResult.failure(response.failure!!)
            }
        } else {
            return FetchResult.failure(playlistSummaryResponse.failure!!)
        }
    }

    override suspend fun searchTracks(
        searchTerm: String,
        fetcher: CatalogueSourceMediator,
        limit: Int
    ): FetchResult<List<Track>> {
        // The key is "SEARCH" plus the term. Each result type has its own CacheList, so equal keys
        // never mix tracks with albums, artists or playlists.
        return getAllPages(
            "$SEARCH$searchTerm",
            limit,
            cacheSearchTracks,
            fetcher = { page ->
                fetcher.searchTracks(searchTerm, page)
            })
    }

    override suspend fun searchAlbums(
        searchTerm: String,
        fetcher: CatalogueSourceMediator,
        limit: Int
    ): FetchResult<List<AlbumSummary>> {
        return getAllPages(
            "$SEARCH$searchTerm",
            limit,
            cacheSearchAlbums,
            fetcher = { page ->
                fetcher.searchAlbums(searchTerm, page)
            })
    }

    override suspend fun searchArtists(
        searchTerm: String,
        fetcher: CatalogueSourceMediator,
        limit: Int
    ): FetchResult<List<Artist>> {
        return getAllPages(
            "$SEARCH$searchTerm",
            limit,
            cacheSearchArtists,
            fetcher = { page ->
                fetcher.searchArtists(searchTerm, page)
            })
    }

    override suspend fun searchPlaylist(
        searchTerm: String,
        fetcher: CatalogueSourceMediator,
        limit: Int
    ): FetchResult<List<PlaylistSummary>> {
        return getAllPages(
            "$SEARCH$searchTerm",
            limit,
            cacheSearchPlaylists,
            fetcher = { page ->
                fetcher.searchPlaylist(searchTerm, page)
            })
    }

    internal suspend fun getAlbumSummary(
        albumId: AlbumId,
        fetcher: CatalogueSourceMediator
    ): FetchResult<AlbumSummary> {
        // Checks the album summaries first, then already cached pages. Only then does it hit the
        // mediator, whose album and tracks are both stored.
        return this.fetchWrapper(
            store = {
                val albumSummary = store.getAlbumSummary(albumId)
                albumSummary ?: findAlbumInPages(albumId)
            },
            fetch = {
                fetcher.getAlbum(albumId)
            },
            add = {
                store.addAlbum(it.first)
                store.addTracks(it.second)
            },
            transform = {
                it.toAlbumSummary()
            }
        )
    }

    /**
     * A null from store counts as a miss and triggers fetch. A successful fetch is added to the
     * cache before it is returned.
     */
    internal suspend fun <T> fetchWrapper(
        store: suspend () -> T?,
        fetch: suspend () -> FetchResult<T>,
        add: suspend (t: T) -> Unit
    ): FetchResult<T> {
        val cacheResult = store()
        if (cacheResult != null) { return FetchResult.success(cacheResult) }

        val apiResult = fetch()
        val success = apiResult.success

        return if (success != null) {
            add(success)
            FetchResult.success(success)
        } else {
            FetchResult.failure(apiResult.failure!!)
        }
    }

    // This variation exists for when the store and the mediator return different types.
    // Type T is the type returned by the store. Type U is the type returned by the
    // mediator functions, converted to T by transform.
    internal suspend fun <T, U> fetchWrapper(
        store: suspend () -> T?,
        fetch: suspend () -> FetchResult<U>,
        add: suspend (t: U) -> Unit,
        transform: ((u: U) -> T)
    ): FetchResult<T> {
        val cacheResult = store()
        if (cacheResult != null) { return FetchResult.success(cacheResult) }

        val apiResult = fetch()
        val success = apiResult.success

        return if (success != null) {
            // add receives the untransformed U, so the cache keeps the full mediator result while
            // the caller gets T.
            add(success)
            FetchResult.success(transform(success))
        } else {
            FetchResult.failure(apiResult.failure!!)
        }
    }

    internal suspend fun <T> createPageList(
        id: AudioId,
        cache: CacheList<String, Pair<Int, List<T>>>,
        filter: (t: T) -> Boolean = { _ -> true },
        fetch: suspend (offset: Int) -> FetchResult<Pair<Int, List<T>>>
    ): FetchResult<LiveData<PagedList<T>>> {
        // The key joins value and source, so equal ids from different sources get separate page
        // caches.
        return createPageList(id.value + id.source, cache, filter, fetch)
    }
}
