/*
 * Caches catalogue data in memory in front of a CatalogueSourceMediator or QobuzMediator. Single
 * entities and flags, such as tracks, albums, artists, playlist summaries, favourites,
 * subscriptions and owned playlists, live in an InMemoryStore. Paged lists live in CacheList
 * instances keyed by an id prefix, a ':' and the page offset. Every read looks in the store or the
 * cached pages first, calls the mediator only on a miss, and writes the fetched value back before
 * returning it. Paged lists are served either as PagedList LiveData whose boundary callback pulls
 * later pages through the same cache, or joined into one List by getAllPages up to a limit.
 * Mutations call the mediator first and only on success update the store, clear the affected
 * caches and signal favouritesAltered or playlistAltered, so that observing LiveData reloads.
 */
package com.ralbenor.audiometadata.core.sources

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.asLiveData
import androidx.paging.PagedList
import androidx.paging.toLiveData
import com.common.ralbenor.database.BoundaryCallback
import com.common.ralbenor.database.BoundaryUpdate
import com.common.ralbenor.database.NewDataSourceFactory
import com.common.ralbenor.database.ResultWriter
import com.prirador.domain.Request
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
import com.prirador.domain.entities.media.FavouriteAlbum
import com.prirador.domain.entities.media.FavouriteArtist
import com.prirador.domain.entities.media.FavouriteTrack
import com.prirador.domain.entities.media.FeaturedAlbums
import com.prirador.domain.entities.media.FeaturedPlaylist
import com.prirador.domain.entities.media.GenreSummary
import com.prirador.domain.entities.media.PlaylistSummary
import com.prirador.domain.entities.media.PlaylistTrack
import com.prirador.domain.entities.media.SourceType
import com.prirador.domain.entities.media.Track
import com.ralbenor.audiometadata.core.AudioCache
import com.ralbenor.audiometadata.core.pagedListConfig
import com.ralbenor.audiometadata.core.sources.qobuz.QobuzMediator
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.ConflatedBroadcastChannel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.launch





private const val LIMIT_SEARCH_TRACKS = 10
private const val LIMIT_SEARCH_ALBUMS = 10
private const val LIMIT_SEARCH_ARTISTS = 10
private const val LIMIT_SEARCH_PLAYLISTS = 10

private const val SEARCH = "SEARCH"

/**
 * Implements AudioCache and is its own CoroutineScope, so reloads launched from LiveData observers
 * inside this class run on its main-dispatcher scope.
 */
class InMemoryCache : AudioCache, CoroutineScope {

    companion object {
        private const val DEFAULT_PAGE_OFFSET = 0
        /**
         * Capacity given to most CacheList instances. The four search caches use SEARCH_CACHE_SIZE
         * instead.
         */
        private const val DEFAULT_CACHE_SIZE = 20
        private const val SEARCH_CACHE_SIZE = 10
    }

    /**
     * Drops favourite, purchased and featured data. Artist, album, playlist-track and search page
     * caches are left as they are.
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
        // Cached favourite pages are dropped as well, so the next paged or getAllPages call
        // fetches again from offset 0 onward.
        cacheFavouriteTracks.invalidate()
        cacheFavouriteAlbums.invalidate()
        cacheFavouriteArtists.invalidate()
        cacheFavouritePlaylists.invalidate()
    }

    /**
     * Handed to every BoundaryCallback built in createPageList. Outside code observes it only
     * through the read-only pageFetchError.
     */
    internal val _pageFetchError = MutableLiveData<String>()
    val pageFetchError : LiveData<String> = _pageFetchError

    /**
     * Holds single entities and flags. The page searches below copy any hit into it, so a later
     * get is answered directly from the store.
     */
    private val store = InMemoryStore()
    /**
     * Carries the id of the playlist whose tracks just changed, and observeAllTracks reloads only
     * when the id matches its own. Because the channel is conflated, a new subscriber first
     * receives the most recent id sent.
     */
    private val playlistAltered : ConflatedBroadcastChannel<PlaylistId> =
        ConflatedBroadcastChannel()
    /**
     * Signals any favourite or subscription change. Each LiveData from getObservableAllPages
     * reloads its whole list on every signal, whatever kind of item changed.
     */
    private val favouritesAltered : ConflatedBroadcastChannel<Unit> =
        ConflatedBroadcastChannel()

    // Maps a concatenation of paging + input ids to cached List of values
    private val cachedAlbumLists =
        CacheList<String, Pair<Int, List<AlbumSummary>>>(DEFAULT_CACHE_SIZE)
    /**
     * Similar-artist pages keyed by the artist prefix and offset. findArtistInPages also scans
     * this cache.
     */
    private val cacheSimilarArtists = CacheList<String, Pair<Int, List<Artist>>>(DEFAULT_CACHE_SIZE)
    private val cachedArtistTopTracksLists = CacheList<String, Pair<Int, List<Track>>>(DEFAULT_CACHE_SIZE)
    private val cachedArtistTracksLists = CacheList<String, Pair<Int, List<Track>>>(DEFAULT_CACHE_SIZE)
    private val cachedPlaylistTracksLists = CacheList<String, Pair<Int, List<PlaylistTrack>>>(DEFAULT_CACHE_SIZE)

    /**
     * The favourite and purchased caches hold a single list each, so their keys carry only the
     * separator and the offset; sourceType takes no part in them.
     */
    private val cacheFavouriteTracks = CacheList<String, Pair<Int, List<FavouriteTrack>>>(DEFAULT_CACHE_SIZE)
    private val cacheFavouriteAlbums = CacheList<String, Pair<Int, List<FavouriteAlbum>>>(DEFAULT_CACHE_SIZE)
    private val cacheFavouriteArtists = CacheList<String, Pair<Int, List<FavouriteArtist>>>(DEFAULT_CACHE_SIZE)
    private val cacheFavouritePlaylists = CacheList<String, Pair<Int, List<PlaylistSummary>>>(DEFAULT_CACHE_SIZE)
    private val cachePurchasedTracks = CacheList<String, Pair<Int, List<Track>>>(DEFAULT_CACHE_SIZE)
    private val cachePurchasedAlbums = CacheList<String, Pair<Int, List<AlbumSummary>>>(DEFAULT_CACHE_SIZE)

    /**
     * Search pages are keyed by SEARCH plus the term, so each term keeps its own pages within the
     * smaller SEARCH_CACHE_SIZE capacity.
     */
    private val cacheSearchTracks = CacheList<String, Pair<Int, List<Track>>>(SEARCH_CACHE_SIZE)
    private val cacheSearchAlbums = CacheList<String, Pair<Int, List<AlbumSummary>>>(SEARCH_CACHE_SIZE)
    private val cacheSearchArtists = CacheList<String, Pair<Int, List<Artist>>>(SEARCH_CACHE_SIZE)
    private val cacheSearchPlaylists = CacheList<String, Pair<Int, List<PlaylistSummary>>>(SEARCH_CACHE_SIZE)

    /**
     * Featured pages are keyed by a tag or FeaturedAlbums name plus the sorted genre list, so each
     * combination of tag and genres gets its own pages.
     */
    private var cacheFeaturedPlaylists = CacheList<String, Pair<Int, List<PlaylistSummary>>>(DEFAULT_CACHE_SIZE)
    private var cacheFeaturedAlbums = CacheList<String, Pair<Int, List<AlbumSummary>>>(DEFAULT_CACHE_SIZE)

    /**
     * The lookup tries the store, then every cached track page in the order set by
     * findTrackInPages. Only when both miss is the track fetched from the source, and the result
     * is added to the store.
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

    /**
     * The lookup tries the store, then the favourite, featured and search playlist pages. A
     * fetched result is a triple: the first part is the track total, the second is the summary
     * returned to the caller, and the third is the first page of tracks.
     */
    override suspend fun get(
        playlistId: PlaylistId,
        fetcher: CatalogueSourceMediator
    ): FetchResult<PlaylistSummary> {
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
                    // Seeds the playlist tracks cache under the same key that createPageList and
                    // getAllPages build for offset 0, so opening the track list next needs no
                    // second request. A page that is already cached is not overwritten.
                    cachedPlaylistTracksLists[pairKey] = Pair(t.first, t.third)
                }
            },
            preProcessBeforeReturning = { it.second }
        )
    }

    /**
     * Only the store is consulted, because cached album pages hold summaries rather than full
     * albums. A fetched album-and-tracks pair fills both parts of the store.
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
     * A fetched artist comes with its biography, and both go into the store, so a later
     * getBiography can be answered from there.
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

    /**
     * Loads the summary through get. It then wraps it in a CacheObservingLiveData tied to the
     * store's playlist update observer, with get as the reload function.
     */
    override suspend fun observe(playlistId: PlaylistId, fetcher: CatalogueSourceMediator): FetchResult<LiveData<PlaylistSummary>> {
        val playlistResult = get(playlistId, fetcher)

        playlistResult.failure?.let {
            return FetchResult.failure(it)
        }

        val liveData = CacheObservingLiveData(
            playlistId,
            initialValue = playlistResult.success!!,
            sourceChanges = store.playlistUpdateObserver,
            fetchData = { get(it, fetcher).success }
        )

        return FetchResult.success(liveData)
    }


    /**
     * The summary comes from getAlbumSummary, which may itself fetch the album; a failure there is
     * returned as is. The album's trackCount decides whether the stored tracks are complete.
     */
    override suspend fun getTracks(albumId: AlbumId, fetcher: CatalogueSourceMediator): FetchResult<List<Track>> {
        val albumResult = getAlbumSummary(albumId, fetcher)
        return when {
            albumResult.success != null -> {
                val trackCount = albumResult.success!!.trackCount
                val cached = store.getTracks(albumId)
                // Fetch the whole album when the store holds fewer tracks than the album has
                if(cached.size < trackCount) {
                    // For example, trackCount 12 with 8 stored tracks triggers this fetch; the
                    // album and its tracks are written to the store and the fetched list is
                    // returned. With 12 stored tracks, the stored list is returned without any
                    // request.
                    val fetched = fetcher.fetchAlbum(albumId)
                    when {
                        fetched.success != null -> {
                            store.addAlbum(fetched.success!!.first)
                            store.addTracks(fetched.success!!.second)
                            FetchResult.success(fetched.success!!.second)
                        }
                        else -> FetchResult.failure(fetched.failure!!)
                    }
                } else FetchResult.success(cached)
            }
            else -> FetchResult.failure(albumResult.failure!!)
        }
    }

    /**
     * Playlist track pages are keyed by the playlist prefix. The filter goes to the ResultWriter
     * that backs the PagedList.
     */
    override suspend fun getTracks(playlistId: PlaylistId, filter: (PlaylistTrack) -> Boolean, fetcher: CatalogueSourceMediator) : FetchResult<LiveData<PagedList<PlaylistTrack>>> =
        createPageList(playlistId, cachedPlaylistTracksLists, filter) { page -> fetcher.fetchPlaylistTracks(playlistId, page) }

    /**
     * Joins the artist's track pages up to limit, reusing any pages that earlier calls cached.
     */
    override suspend fun getTracks(artistId: ArtistId, fetcher: CatalogueSourceMediator, limit: Int): FetchResult<List<Track>> =
        getAllPages(artistId, limit, cachedArtistTracksLists) { page ->
            fetcher.fetchTracks(artistId, page)
        }

    /**
     * Int.MAX_VALUE as the limit means pages are requested until the total reported by the first
     * page is reached.
     */
    override suspend fun getAllTracks(playlistId: PlaylistId, fetcher: CatalogueSourceMediator): FetchResult<List<PlaylistTrack>> =
        getAllPages(playlistId, Int.MAX_VALUE, cachedPlaylistTracksLists) { page -> fetcher.fetchPlaylistTracks(playlistId, page) }

    /**
     * The first list comes from getAllTracks. Later lists are posted each time playlistAltered
     * carries this playlist's id.
     */
    override suspend fun observeAllTracks(playlistId: PlaylistId, fetcher: CatalogueSourceMediator): FetchResult<LiveData<List<PlaylistTrack>>> {
        val all = getAllTracks(playlistId, fetcher)
        return when {
            all.failure != null -> FetchResult.failure(all.failure!!)
            else -> FetchResult.success(MediatorLiveData<List<PlaylistTrack>>().apply {
                // Reload the tracks whenever this playlist is altered
                addSource(playlistAltered.asFlow().asLiveData(), object: Observer<PlaylistId> {
                    override fun onChanged(altered: PlaylistId) {
                        if(altered == playlistId) {
                            // Runs on the class scope. addTracks, removeTrack and moveTrack clear
                            // the playlist tracks cache before they signal, so this reload fetches
                            // fresh pages from the source.
                            launch {
                                getAllTracks(playlistId, fetcher).success?.let { postValue(it) }
                            }
                        }
                    }
                })
                // postValue hands the value to the main thread, so observers receive this first
                // list once that thread processes it.
                postValue(all.success)
            })
        }
    }

    /**
     * Uses the same page cache and key prefix as the paged top-tracks variant below, so either
     * path can serve pages the other has fetched.
     */
    override suspend fun getTopTracks(artistId: ArtistId, fetcher: CatalogueSourceMediator, limit: Int): FetchResult<List<Track>>
            = getAllPages(artistId, limit, cachedArtistTopTracksLists) { page ->
        fetcher.fetchTopTracks(artistId, page)
    }

    override suspend fun getTopTracks(artistId: ArtistId, filter: (Track) -> Boolean, fetcher: CatalogueSourceMediator) : FetchResult<LiveData<PagedList<Track>>>
            = createPageList(artistId, cachedArtistTopTracksLists, filter) { page -> fetcher.fetchTopTracks(artistId, page) }

    /**
     * Artist album pages live in cachedAlbumLists, which findAlbumInPages also scans when looking
     * up an album summary.
     */
    override suspend fun getAlbums(artistId: ArtistId, fetcher: CatalogueSourceMediator, limit: Int): FetchResult<List<AlbumSummary>> =
        getAllPages(artistId, limit, cachedAlbumLists) { page ->
            fetcher.fetchAlbums(artistId, page)
        }

    override suspend fun getAlbums(artistId: ArtistId, filter: (AlbumSummary) -> Boolean, fetcher: CatalogueSourceMediator) : FetchResult<LiveData<PagedList<AlbumSummary>>> =
        createPageList(artistId, cachedAlbumLists, filter) { page -> fetcher.fetchAlbums(artistId, page) }

    /**
     * Looks only in the store. A fetch returns the artist together with the biography, and both
     * are stored before the biography is returned.
     */
    override suspend fun getBiography(artistId: ArtistId, fetcher: CatalogueSourceMediator): FetchResult<Biography> =
        fetchWrapper({ store.getBiography(artistId) }, { fetcher.fetchBiography(artistId) }, { p ->
            store.addArtist(p.first)
            store.addBiography(p.first.id, p.second)}, { p -> FetchResult.success(p.second)})

    override suspend fun getSimilarArtists(artistId: ArtistId, filter: (Artist) -> Boolean, fetcher: CatalogueSourceMediator) : FetchResult<LiveData<PagedList<Artist>>> =
        createPageList(artistId, cacheSimilarArtists, filter) { page -> fetcher.fetchSimilarArtists(artistId, page) }

    /**
     * Each fetched page marks its albums as favourite in the store, so isFavourite for those
     * albums can be answered from the cache.
     */
    override suspend fun getFavouriteAlbums(sourceType: SourceType, filter: (FavouriteAlbum) -> Boolean, fetcher: CatalogueSourceMediator) : FetchResult<LiveData<PagedList<FavouriteAlbum>>> =
        createPageList(cacheFavouriteAlbums, filter) { page ->
            fetcher.fetchFavouriteAlbums(page).also {
                it.success?.second?.map { album -> store.setFavourite(album.id, true) }
            }
        }

    /**
     * Same fetch as the paged variant, joined into one list up to limit. Both variants share their
     * pages through cacheFavouriteAlbums.
     */
    override suspend fun getFavouriteAlbums(
            sourceType: SourceType,
            fetcher: CatalogueSourceMediator,
            limit: Int
    ): FetchResult<List<FavouriteAlbum>> {
        return getAllPages(limit, cacheFavouriteAlbums) { offset ->
            fetcher.fetchFavouriteAlbums(offset).also { result ->
                result.success?.second?.map { favourite ->
                    store.setFavourite(favourite.id, true)
                }
            }
        }
    }

    /**
     * Reloads through getObservableAllPages whenever favouritesAltered fires, for example after
     * toggleFavourite on an album has cleared cacheFavouriteAlbums.
     */
    override suspend fun observeFavouriteAlbums(
            sourceType: SourceType,
            fetcher: CatalogueSourceMediator,
            limit: Int
    ): FetchResult<LiveData<List<FavouriteAlbum>>> {
        return getObservableAllPages(limit, cacheFavouriteAlbums) { offset ->
            fetcher.fetchFavouriteAlbums(offset).also { result ->
                result.success?.second?.map {
                    store.setFavourite(it.id, true)
                }
            }
        }
    }


    /**
     * Purchased pages leave the store's favourite flags untouched; only the favourite fetches set
     * them.
     */
    override suspend fun getPurchasedAlbums(
            sourceType: SourceType,
            filter: (AlbumSummary) -> Boolean,
            fetcher: CatalogueSourceMediator
    ): FetchResult<LiveData<PagedList<AlbumSummary>>> {
        return createPageList(cachePurchasedAlbums, filter) { offset ->
            fetcher.fetchPurchasedAlbums(offset)
        }
    }

    /**
     * Each fetched page of tracks marks every track as favourite in the store, which later
     * isFavourite(trackId) calls can use.
     */
    override suspend fun getFavouriteTracks(
            sourceType: SourceType,
            filter: (FavouriteTrack) -> Boolean,
            fetcher: CatalogueSourceMediator
    ): FetchResult<LiveData<PagedList<FavouriteTrack>>> {
        return createPageList(cacheFavouriteTracks, filter) { offset ->
            fetcher.fetchFavouriteTracks(offset).also { result ->
                result.success?.second?.map { track ->
                    store.setFavourite(track.id, true)
                }
            }
        }
    }

    override suspend fun getFavouriteTracks(
            sourceType: SourceType,
            fetcher: CatalogueSourceMediator,
            limit: Int
    ): FetchResult<List<FavouriteTrack>> {
        return getAllPages(limit, cacheFavouriteTracks) { offset ->
            fetcher.fetchFavouriteTracks(offset).also { result ->
                result.success?.second?.map { track ->
                    store.setFavourite(track.id, true)
                }
            }
        }
    }

    override suspend fun observeFavouriteTracks(
            sourceType: SourceType,
            fetcher: CatalogueSourceMediator,
            limit: Int
    ): FetchResult<LiveData<List<FavouriteTrack>>> {
        return getObservableAllPages(limit, cacheFavouriteTracks) { offset ->
            fetcher.fetchFavouriteTracks(offset).also{ result ->
                result.success?.second?.map { track ->
                    store.setFavourite(track.id, true)
                }
            }
        }
    }

    override suspend fun getPurchasedTracks(
            sourceType: SourceType,
            filter: (Track) -> Boolean,
            fetcher: CatalogueSourceMediator
    ): FetchResult<LiveData<PagedList<Track>>> {
        return createPageList(cachePurchasedTracks, filter) { offset ->
            fetcher.fetchPurchasedTracks(offset)
        }
    }

    override suspend fun getFavouriteArtists(
            sourceType: SourceType,
            filter: (FavouriteArtist) -> Boolean,
            fetcher: CatalogueSourceMediator
    ): FetchResult<LiveData<PagedList<FavouriteArtist>>> {
        return createPageList(cacheFavouriteArtists, filter) { offset ->
            fetcher.fetchFavouriteArtists(offset).also{ result ->
                result.success?.second?.map { artist ->
                    store.setFavourite(artist.id, true)
                }
            }
        }
    }

    override suspend fun getFavouriteArtists(
            sourceType: SourceType,
            fetcher: CatalogueSourceMediator,
            limit: Int
    ): FetchResult<List<FavouriteArtist>> {
        return getAllPages(limit, cacheFavouriteArtists) { offset ->
            fetcher.fetchFavouriteArtists(offset).also { result ->
                result.success?.second?.map { artist ->
                    store.setFavourite(artist.id, true)
                }
            }
        }
    }

    override suspend fun observeFavouriteArtists(
        sourceType: SourceType,
        fetcher: CatalogueSourceMediator,
        limit: Int
    ): FetchResult<LiveData<List<FavouriteArtist>>> {
        // The lambda fetches one page of favourite artists and marks each artist as favourite in
        // the store before handing the result back unchanged.
        return getObservableAllPages(limit, cacheFavouriteArtists,
                fetcher.let{ {
                    fetcher.fetchFavouriteArtists(it).apply {
                        success?.second?.map { artist -> store.setFavourite(artist.id, true) }
                    }
                } })
    }
    /**
     * Genres are cached in a single store field. While that field is non-null, no request is made,
     * and a fetched list is assigned to it.
     */
    override suspend fun getGenres(
        sourceType: SourceType,
        fetcher: CatalogueSourceMediator
    ): FetchResult<List<GenreSummary>> = fetchWrapper({ store.genres }, { fetcher.fetchGenres() }) { store.genres = it }

    override suspend fun getFavouritePlaylists(
        sourceType: SourceType,
        filter: (PlaylistSummary) -> Boolean,
        fetcher: CatalogueSourceMediator
    ): FetchResult<LiveData<PagedList<PlaylistSummary>>> {
        return createPageList(cacheFavouritePlaylists, filter, fetcher.let{ {
                fetcher.fetchFavouritePlaylists(it).apply {
                    success?.second?.map { playlist -> store.setFavourite(playlist.id, true) }
                }
            } }
        )
    }

    override suspend fun getFavouritePlaylists(
        sourceType: SourceType,
        fetcher: CatalogueSourceMediator,
        limit: Int
    ) = getAllPages(limit, cacheFavouritePlaylists, fetcher.let{ {
        fetcher.fetchFavouritePlaylists(it).apply {
            success?.second?.map { playlist -> store.setFavourite(playlist.id, true) }
        }
    } } )

    override suspend fun observeFavouritePlaylists(
        sourceType: SourceType,
        fetcher: CatalogueSourceMediator,
        limit: Int
    ) = getObservableAllPages(limit, cacheFavouritePlaylists, fetcher.let{ {
        fetcher.fetchFavouritePlaylists(it).apply {
            success?.second?.map { playlist -> store.setFavourite(playlist.id, true) }
        }
    } } )

    /**
     * Categories are fetched once and kept in the store, where null means not yet loaded. On
     * failure nothing is stored, so the next call asks the source again.
     */
    override suspend fun getFeaturedPlaylistCategories(fetcher: QobuzMediator): FetchResult<List<FeaturedPlaylist>> = store.featuredPlaylistCategories.let {
        when {
            it != null -> FetchResult.success(it)
            else -> fetcher.fetchFeaturedPlaylistTags().let { result ->
                result.success?.let { categories ->
                    store.featuredPlaylistCategories = categories
                    FetchResult.success(categories)
                } ?: FetchResult.failure(result.failure!!)
            }
        }
    }

    /**
     * The key is the sorted genre list alone, without a tag.
     */
    override suspend fun getQobuzFeaturedPlaylists(fetcher: QobuzMediator, limit: Int, genres: Set<GenreId>) =
            getAllPages(tagForGenres(genres), limit, cacheFeaturedPlaylists, { fetcher.fetchFeaturedPlaylists(it, genres) })

    /**
     * The key joins the tag and the genre list, the same key the getAllPages variant below builds,
     * so both reuse the same pages.
     */
    override suspend fun getQobuzFeaturedPlaylists(
        tag: String,
        filter: (PlaylistSummary) -> Boolean,
        genres: Set<GenreId>,
        fetcher: QobuzMediator
    ) = createPageList(tag + tagForGenres(genres), cacheFeaturedPlaylists, filter, { fetcher.fetchFeaturedPlaylists(tag, it, genres) })

    override suspend fun getQobuzFeaturedPlaylists(tag: String, fetcher: QobuzMediator, limit: Int, genres: Set<GenreId>) =
            getAllPages(tag + tagForGenres(genres), limit, cacheFeaturedPlaylists, { fetcher.fetchFeaturedPlaylists(tag, it, genres) })

    /**
     * Keyed by featured.toString() plus the genre list. The paged variant and the list variant
     * share these pages.
     */
    override suspend fun getQobuzFeaturedAlbums(
        featured: FeaturedAlbums,
        filter: (AlbumSummary) -> Boolean,
        genres: Set<GenreId>,
        fetcher: QobuzMediator
    ) = createPageList(featured.toString() + tagForGenres(genres), cacheFeaturedAlbums, filter, { fetcher.fetchFeaturedAlbums(featured, it, genres) })

    override suspend fun getQobuzFeaturedAlbums(
        featured: FeaturedAlbums,
        fetcher: QobuzMediator,
        limit: Int,
        genres: Set<GenreId>
    ) = getAllPages(featured.toString() + tagForGenres(genres), limit, cacheFeaturedAlbums, { fetcher.fetchFeaturedAlbums(featured, it, genres) })

    /**
     * Passes a lookup of this track's favourite flag in the store, a query to the source and a
     * write of the answer back to the store.
     */
    override suspend fun isFavourite(
        trackId: TrackId,
        fetcher: CatalogueSourceMediator
    ): FetchResult<Boolean> = fetchWrapper(
        isCachedFetcher = { store.isFavourite(trackId) },
        fetchFromSourceFetcher = { fetcher.isFavourite(trackId) },
        storeValueFetcher = { store.setFavourite(trackId, it) })

    /**
     * Reads the flag once through isFavourite. It then wraps it in a CacheObservingLiveData bound
     * to the store's favourite update observer, with isFavourite as the reload.
     */
    override suspend fun observeFavourite(
        trackId: TrackId,
        fetcher: CatalogueSourceMediator
    ): FetchResult<LiveData<Boolean>> =
        isFavourite(trackId, fetcher).run {
            when {
                failure == null -> {
                    val data = CacheObservingLiveData(
                        trackId,
                        success!!,
                        store.favouriteUpdateObserver,
                        { isFavourite(trackId, fetcher) }
                    )
                    FetchResult.success(data)
                }

                else -> {
                    FetchResult.failure(failure!!)
                }
            }
        }

    override suspend fun isFavourite(
        albumId: AlbumId,
        fetcher: CatalogueSourceMediator
    ): FetchResult<Boolean> =
        fetchWrapper(
            isCachedFetcher = { store.isFavourite(albumId) },
            fetchFromSourceFetcher = { fetcher.isFavourite(albumId) },
            storeValueFetcher = { store.setFavourite(albumId, it) }
        )

    override suspend fun observeFavourite(
        albumId: AlbumId,
        fetcher: CatalogueSourceMediator
    ): FetchResult<LiveData<Boolean>> =
        isFavourite(albumId, fetcher).run {
            when {
                failure == null -> {
                    val data = CacheObservingLiveData(
                        albumId,
                        success!!,
                        store.favouriteUpdateObserver,
                        { isFavourite(albumId, fetcher) }
                    )

                    FetchResult.success(data)
                }

                else -> {
                    FetchResult.failure(failure!!)
                }
            }
        }

    override suspend fun isFavourite(
        artistId: ArtistId,
        fetcher: CatalogueSourceMediator
    ): FetchResult<Boolean> =
        fetchWrapper(
            isCachedFetcher = { store.isFavourite(artistId) },
            fetchFromSourceFetcher = { fetcher.isFavourite(artistId) },
            storeValueFetcher = { store.setFavourite(artistId, it) }
        )

    override suspend fun observeFavourite(
        artistId: ArtistId,
        fetcher: CatalogueSourceMediator
    ): FetchResult<LiveData<Boolean>> =
        isFavourite(artistId, fetcher).run {
            when {
                failure == null -> {
                    val data = CacheObservingLiveData(
                        artistId,
                        success!!,
                        store.favouriteUpdateObserver,
                        { isFavourite(artistId, fetcher) }
                    )

                    FetchResult.success(data)
                }

                else -> {
                    FetchResult.failure(failure!!)
                }
            }
        }

    /**
     * Reads the current flag and asks the source to set the opposite. Only on success does it
     * write the new flag to the store, clear favourite track pages and signal favouritesAltered. A
     * failure at either step is returned and changes nothing locally.
     */
    override suspend fun toggleFavourite(
        trackId: TrackId,
        fetcher: CatalogueSourceMediator
    ): FetchResult<Unit> {
        // check the existing state of the track id
        val existingFavouriteState = isFavourite(trackId, fetcher)
        val isFavourite = existingFavouriteState.success
            ?: return FetchResult.failure(existingFavouriteState.failure!!)

        // attempt to set the new state of that id
        val result = fetcher.setFavourite(trackId, !isFavourite)
        if (result.success != null) {
            //now update the cache
            store.setFavourite(trackId, !isFavourite)

            // Clearing before signalling means the reload in getObservableAllPages fetches fresh
            // pages rather than the old cached ones.
            cacheFavouriteTracks.invalidate()
            favouritesAltered.offer(Unit)
            return FetchResult.success(Unit)
        }
        return FetchResult.failure(result.failure!!)
    }


    override suspend fun toggleFavourite(
            albumId: AlbumId,
            fetcher: CatalogueSourceMediator
    ): FetchResult<Unit> {
        val isFavouriteResult = isFavourite(albumId, fetcher)
        val isFavourite = isFavouriteResult.success
                ?: return FetchResult.failure(isFavouriteResult.failure!!)

        val result = fetcher.setFavourite(albumId, !isFavourite) // set it to the opposite value
        return if (result.success != null) {
            store.setFavourite(albumId, !isFavourite)
            // Only album pages are cleared, yet the signal also wakes observers of favourite
            // tracks, artists and playlists, which reload from their own caches.
            cacheFavouriteAlbums.invalidate()
            favouritesAltered.offer(Unit)
            FetchResult.success(Unit)
        } else
            FetchResult.failure(result.failure!!)
    }

    override suspend fun toggleFavourite(
            artistId: ArtistId,
            fetcher: CatalogueSourceMediator
    ): FetchResult<Unit> {
        val isFavouriteResult = isFavourite(artistId, fetcher)
        val isFavourite = isFavouriteResult.success
                ?: return FetchResult.failure(isFavouriteResult.failure!!)

        val result = fetcher.setFavourite(artistId, !isFavourite) // set it to the opposite value
        return if (result.success != null) {
            store.setFavourite(artistId, !isFavourite)
            cacheFavouriteArtists.invalidate()
            favouritesAltered.offer(Unit)
            FetchResult.success(Unit)
        } else
            FetchResult.failure(result.failure!!)
    }

    /**
     * The fetched list is stored through setOwnedPlaylists, the same list that isOwner writes and
     * reads.
     */
    override suspend fun getEditablePlaylists(
            fetcher: CatalogueSourceMediator
    ): FetchResult<List<PlaylistSummary>> {
        return fetchWrapper(
                { store.getOwnedPlaylists() },
                { fetcher.fetchEditablePlaylists() },
                { store.setOwnedPlaylists(it) })
    }

    override suspend fun createPlaylist(
            name: String,
            trackIds: List<TrackId>,
            fetcher: CatalogueSourceMediator
    ): FetchResult<Unit> {
        val result = fetcher.createPlaylist(name, trackIds)
        result.failure?.let { return FetchResult.failure(it) }

        // wait before refetching the editable playlists
        delay(1500)

        // The new playlist reaches the store only if this refetch succeeds. The creation result is
        // returned either way.
        fetcher.fetchEditablePlaylists().success?.let { playlists ->
            store.setOwnedPlaylists(playlists)
        }
        // Favourite playlist pages are dropped so the next load fetches them again from the
        // source.
        cacheFavouritePlaylists.invalidate()

        return result
    }

    override suspend fun addTracks(
            playlistId: PlaylistId,
            trackIds: List<TrackId>,
            fetcher: CatalogueSourceMediator
    ): FetchResult<Unit> {
        val result = fetcher.addTracks(playlistId, trackIds)
        result.failure?.let { return FetchResult.failure(it) }

        // Clears the track pages of every playlist, then signals this id. This order lets
        // observeAllTracks reload from the source rather than from the old pages.
        cachedPlaylistTracksLists.invalidate()
        playlistAltered.offer(playlistId)
        return result
    }

    override suspend fun removeTrack(
            playlistId: PlaylistId,
            position: Int,
            fetcher: CatalogueSourceMediator
    ): FetchResult<Unit> {
        // position goes to the source as is. Afterwards, as in addTracks, all playlist track pages
        // are cleared and the id is signalled.
        val result = fetcher.deleteTrack(playlistId, position)
        result.failure?.let { return FetchResult.failure(it) }

        cachedPlaylistTracksLists.invalidate()

        playlistAltered.offer(playlistId)
        return result
    }

    override suspend fun moveTrack(
            playlistId: PlaylistId,
            from: Int,
            to: Int,
            fetcher: CatalogueSourceMediator
    ): FetchResult<Unit> {
        val result = fetcher.moveTrack(playlistId, from, to)
        result.failure?.let { return FetchResult.failure(it) }

        cachedPlaylistTracksLists.invalidate()
        playlistAltered.offer(playlistId)
        return result
    }


    /**
     * Reads the subscription state, then unsubscribes or subscribes at the source. Subscribing
     * also loads the summary through get so the store can record it; if that load fails, the
     * source subscription stands but the store is not updated.
     */
    override suspend fun toggleSubscription(
        playlistId: PlaylistId,
        fetcher: CatalogueSourceMediator
    ): FetchResult<Unit> {
        return isSubscribed(playlistId, fetcher).let { subscribedResult ->
            val isSubscribed = subscribedResult.success ?: return FetchResult.failure(subscribedResult.failure!!)
            if (isSubscribed) {
                fetcher.unsubscribe(playlistId).let { unsubscribeResult ->
                    if (unsubscribeResult.failure != null) {
                        return@toggleSubscription FetchResult.failure(unsubscribeResult.failure)
                    }

                    // Local state changes only after the source has succeeded. Favourite playlist
                    // pages are dropped and favouritesAltered wakes the observers.
                    store.unsubscribe(playlistId)
                    cacheFavouritePlaylists.invalidate()
                    favouritesAltered.offer(Unit)
                    FetchResult.success(Unit)
                }
            } else {
                fetcher.subscribe(playlistId).let { subscribeResult ->
                    if (subscribeResult.failure != null) {
                        return@toggleSubscription FetchResult.failure(subscribeResult.failure)
                    }
                    get(playlistId, fetcher).let { getResult ->
                        when (val playlist = getResult.success) {
                            null -> return FetchResult.failure(getResult.failure!!)
                            else -> {
                                store.subscribe(playlist)
                                cacheFavouritePlaylists.invalidate()
                                favouritesAltered.offer(Unit)
                                FetchResult.success(Unit)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Subscribing is offered only for playlists the user does not own, so isOwner true gives false
     * here.
     */
    override suspend fun canSubscribed(
        playlistId: PlaylistId,
        fetcher: CatalogueSourceMediator
    ): FetchResult<Boolean> {
        return isOwner(playlistId, fetcher).let {
            when (val isOwner = it.success) {
                null -> FetchResult.failure(it.failure!!)
                else -> FetchResult.success(!isOwner)
            }
        }
    }

    /**
     * The lambdas read the flag from the store, fetch every subscribed playlist, store that whole
     * list, and read the flag again, defaulting to false when the playlist is not in it.
     */
    override suspend fun isSubscribed(
        playlistId: PlaylistId,
        fetcher: CatalogueSourceMediator
    ): FetchResult<Boolean> {
        return fetchWrapper(
            cacheFetch = {
                store.isSubscribed(playlistId)
            },
            fetch = {
                fetcher.getSubscribedPlaylists()
            },
            apply = { result ->
                store.setSubscribedPlaylists(result)
            },
            getCached = {
                store.isSubscribed(playlistId) ?: false
            }
        )
    }

    /**
     * This check two conditions
     * 1. canSubscribe, we should not subscribed to myPlaylists
     * 2. In addition subscribed value may change over time, that's why
     * we use a LiveData here and not the same value as [isSubscribed]
     */
    override suspend fun observeSubscription(
        playlistId: PlaylistId,
        fetcher: CatalogueSourceMediator
    ): FetchResult<LiveData<Boolean>> {
        return canSubscribed(playlistId, fetcher).let {
            if (it.failure != null) {
                return@observeSubscription FetchResult.failure(it.failure!!)
            }

            // When the playlist can be subscribed to, its summary is loaded before the
            // subscription state. Its value is not used here; only a failure stops the call.
            when (it.success!!) {
                true -> {
                    // Fetch the playlist first
                    get(playlistId, fetcher).let { playlistResult ->
                        if (playlistResult.failure != null) {
                            return@observeSubscription FetchResult.failure(playlistResult.failure)
                        }
                    }
                    // Now fetch for subscription status
                    isSubscribed(playlistId, fetcher).let { subscriptionResult ->
                        if (subscriptionResult.failure != null) {
                            return@observeSubscription FetchResult.failure(subscriptionResult.failure!!)
                        }
                        FetchResult.success(
                            CacheObservingLiveData(
                                path = playlistId,
                                initialValue = subscriptionResult.success!!,
                                store = store.subscribedPlaylistObserver,
                                fetch = {
                                    isSubscribed(playlistId, fetcher)
                                }
                            ) as LiveData<Boolean>
                        )
                    }
                }

                else -> {
                    // An owned playlist yields a LiveData holding null rather than false.
                    FetchResult.success(MutableLiveData(null))
                }
            }
        }
    }

    /**
     * Uses the same store-then-fetch lambdas as isSubscribed, but over owned playlists stored
     * through setOwnedPlaylists, a false default included.
     */
    override suspend fun isOwner(
        playlistId: PlaylistId,
        fetcher: CatalogueSourceMediator
    ): FetchResult<Boolean> {
        return fetchWrapper(
            cacheFetch = {
                store.isOwner(playlistId)
            },
            fetch = {
                fetcher.getOwnedPlaylists()
            },
            apply = { result ->
                store.setOwnedPlaylists(result)
            },
            getCached = {
                store.isOwner(playlistId) ?: false
            }
        )
    }

    /**
     * After the source deletes the playlist, it is deleted from the store, its favourite flag is
     * cleared and the favourite playlist pages are dropped.
     */
    override suspend fun delete(
        playlistId: PlaylistId,
        fetcher: CatalogueSourceMediator
    ): FetchResult<Unit> {
        return fetcher.delete(playlistId).let { result ->
            if (result.success != null) {
                store.delete(playlistId)
                store.setFavourite(playlistId, false)
                cacheFavouritePlaylists.invalidate()
                FetchResult.success(Unit)
            } else {
                FetchResult.failure(result.failure!!)
            }
        }
    }

    /**
     * Needs the current summary first, so a playlist that cannot be loaded fails before any rename
     * request is sent.
     */
    override suspend fun rename(
        playlistId: PlaylistId,
        name: String,
        fetcher: CatalogueSourceMediator,
    ): FetchResult<Unit> {
        val playlistSummaryResponse = get(playlistId, fetcher)
        if (playlistSummaryResponse.success != null) {
            val summary = playlistSummaryResponse.success
            // The cached summary, carrying the new name
            val renamedSummary = object : PlaylistSummary by summary {
                override val name: String = name
            }
            val response = fetcher.rename(playlistId, name)

            if (response.success != null) {
                // invalidatePlaylist drops pages listing this playlist, all playlist track pages
                // and calls store.invalidate for it. Adding the renamed summary afterwards keeps
                // it from being dropped along with the old one.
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

    /**
     * SEARCH plus the term forms the key prefix, so repeating a search for the same term reuses
     * the pages still held in cacheSearchTracks.
     */
    override suspend fun searchTracks(
        searchTerm: String,
        fetcher: CatalogueSourceMediator,
        limit: Int
    ): FetchResult<List<Track>> {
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

    /**
     * Checks the store's summary, then the cached album pages. On a miss it fetches the full
     * album, stores the album and its tracks, and converts the album to a summary for the return
     * value.
     */
    internal suspend fun getAlbumSummary(
        albumId: AlbumId,
        fetcher: CatalogueSourceMediator
    ): FetchResult<AlbumSummary> {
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
     * A non-null value from the store is returned at once with no request. On a miss, a fetched
     * value is passed to add before it is returned. A value whose lookup stays null is fetched
     * again on every call.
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
            // add receives the source type U, so the store keeps the full value while the caller
            // gets the result of transform. In getAlbumSummary, the album and tracks are stored
            // and an AlbumSummary is returned.
            add(success)
            FetchResult.success(transform(success))
        } else {
            FetchResult.failure(apiResult.failure!!)
        }
    }

    /**
     * The id becomes value plus source, the same prefix that toCacheKeyPrefix builds, so the paged
     * and getAllPages calls for one id share their pages.
     */
    internal suspend fun <T> createPageList(
        id: AudioId,
        cache: CacheList<String, Pair<Int, List<T>>>,
        filter: (t: T) -> Boolean = { _ -> true },
        fetch: suspend (offset: Int) -> FetchResult<Pair<Int, List<T>>>
    ): FetchResult<LiveData<PagedList<T>>> {
        return createPageList(id.value + id.source, cache, filter, fetch)
    }

    /**
     * Offset 0 is loaded through the cache first, so a failed first page returns a failure rather
     * than an empty list. The first page and its reported total seed the ResultWriter. The
     * BoundaryCallback then pulls later offsets through fetchMore and is added as an invalidation
     * listener of the cache.
     */
    suspend fun <T> createPageList(id: String,
                                   cache: CacheList<String, Pair<Int, List<T>>>,
                                   filter: ((T) -> Boolean)?,
                                   fetch: suspend (offset: Int) -> FetchResult<Pair<Int, List<T>>>): FetchResult<LiveData<PagedList<T>>>
            = coroutineScope {
        val fetchMore = createFetchPagedFunction(id, cache, fetch)
        return@coroutineScope when (val response = fetchMore(0)) {
            is Request.Failure -> FetchResult.failure(response.message ?: "")
            is Request.Success -> {
                val data = response.result
                val dataSource = ResultWriter(data.data, data.totalSize, filter)
                val boundaryCallback = BoundaryCallback(dataSource, fetchMore, _pageFetchError)
                cache.addCacheInvalidationListener(boundaryCallback)
                FetchResult.success(NewDataSourceFactory(dataSource).toLiveData(config = pagedListConfig(),
                        boundaryCallback = boundaryCallback))
            }
        }
    }

    /**
     * Same as above, but for caches holding a single list, whose keys carry only the offset.
     */
    suspend fun <T> createPageList(cache: CacheList<String, Pair<Int, List<T>>>,
                                   filter: ((T) -> Boolean)? = null,
                                   fetch: suspend (offset: Int) -> FetchResult<Pair<Int, List<T>>>): FetchResult<LiveData<PagedList<T>>>
            = coroutineScope {

        val fetchMore = createFetchPagedFunction(cache, fetch)
        return@coroutineScope when (val response = fetchMore(0)) {
            is Request.Failure -> {
                FetchResult.failure(response.message ?: "")
            }
            is Request.Success -> {
                val data = response.result
                val dataSource = ResultWriter(data.data, data.totalSize, filter)
                val boundaryCallback = BoundaryCallback(dataSource, fetchMore, _pageFetchError)
                cache.addCacheInvalidationListener(boundaryCallback)
                FetchResult.success(NewDataSourceFactory(dataSource).toLiveData(config = pagedListConfig(),
                        boundaryCallback = boundaryCallback))
            }
        }
    }

    /**
     * Serves a page from the cache when present, otherwise fetches it and stores it in the cache.
     */
    private fun <T> createFetchPagedFunction(id: String,
                                             cache: CacheList<String, Pair<Int, List<T>>>,
                                             fetch: suspend (offset: Int) -> FetchResult<Pair<Int, List<T>>>):
            suspend (offset: Int) -> Request<BoundaryUpdate<T>, BoundaryCallback.Failure> =
            { offset ->
                val result: Request<BoundaryUpdate<T>, BoundaryCallback.Failure>
                val cacheKey = getCacheKey(id, offset)
                result = if (cache.containsKey(cacheKey)) {
                    // If get returns null even though containsKey was true, an empty page with a
                    // total of 0 is served.
                    val cachedResult = cache.get(cacheKey) ?: Pair(0, listOf<T>())
                    Request.Success(BoundaryUpdate(cachedResult.second, offset, cachedResult.first))
                } else {
                    // A failed fetch is not cached, so the same offset is requested again next
                    // time. Its message becomes a Request.Failure with reason UNKNOWN.
                    val fetchResult = fetch(offset)
                    (fetchResult.success)?.let { value ->
                        cache.set(cacheKey, value)
                        // BoundaryUpdate receives the page items, the offset they start at and the
                        // total from the cached pair.
                        Request.Success(BoundaryUpdate(value.second, offset, value.first))
                    } ?: Request.Failure(BoundaryCallback.Failure.UNKNOWN, fetchResult.failure!!)
                }
                result
            }

    /**
     * Keys carry no id, only the separator and the offset, so each cache used with this function
     * holds a single list.
     */
    private fun <T> createFetchPagedFunction(cache: CacheList<String, Pair<Int, List<T>>>,
                                             fetch: suspend (offset: Int) -> FetchResult<Pair<Int, List<T>>>):
            suspend (offset: Int) -> Request<BoundaryUpdate<T>, BoundaryCallback.Failure> =
            { offset ->
                val result: Request<BoundaryUpdate<T>, BoundaryCallback.Failure>
                val cacheKey = getCacheKey("", offset)
                result = if (cache.containsKey(cacheKey)) {
                    val cachedResult = cache.get(cacheKey) ?: Pair(0, listOf<T>())
                    Request.Success(BoundaryUpdate(cachedResult.second, offset, cachedResult.first))
                } else {
                    val fetchResult = fetch(offset)
                    (fetchResult.success)?.let { value ->
                        cache.set(cacheKey, value)
                        Request.Success(BoundaryUpdate(value.second, offset, value.first))
                    } ?: Request.Failure(BoundaryCallback.Failure.UNKNOWN, fetchResult.failure!!)
                }
                result
            }

    /**
     * Returns all pages as list of T. Only limit autofetches from server.
     * @param limit if reached no more pages will be fetched.
     */
    suspend fun <T> getAllPages(limit: Int,
                                cache: CacheList<String, Pair<Int, List<T>>>,
                                fetch: suspend (offset: Int) -> FetchResult<Pair<Int, List<T>>>): FetchResult<List<T>>
            = getAllPages("", limit, cache, fetch)

    /**
     * Returns all pages as list of T. Only limit autofetches from server.
     * @param limit if reached no more pages will be fetched.
     */
    suspend fun <T> getAllPages(id: AudioId,
                                limit: Int,
                                cache: CacheList<String, Pair<Int, List<T>>>,
                                fetch: suspend (offset: Int) -> FetchResult<Pair<Int, List<T>>>): FetchResult<List<T>>
            = getAllPages(id.toCacheKeyPrefix(), limit, cache, fetch)

    /**
     * Returns all pages as observable list of T. Only limit autofetches from server.
     * @param limit if reached no more pages will be fetched.
     */
    suspend fun <T> getObservableAllPages(limit: Int,
                                          cache: CacheList<String, Pair<Int, List<T>>>,
                                          fetch: suspend (offset: Int) -> FetchResult<Pair<Int, List<T>>>): FetchResult<LiveData<List<T>>>
            = coroutineScope {
        val allPages = this@InMemoryCache.getAllPages(limit, cache, fetch)
        val failure = allPages.failure
        if (failure != null) {
            FetchResult.failure(failure)
        } else {
            // The LiveData is reloaded whenever a favourite is toggled.
            val liveData: LiveData<List<T>> = MediatorLiveData<List<T>>().apply {
                // Every favouritesAltered signal, for any kind of item, reloads this list.
                // toggleFavourite clears the matching cache first, so that kind is fetched fresh
                // while the others are served from cache.
                addSource(favouritesAltered.asFlow().asLiveData()) {
                    // Launched on the class scope rather than the coroutineScope receiver. That
                    // scope has finished by the time a signal arrives, while the class scope can
                    // still start the reload.
                    this@InMemoryCache.launch {
                        this@InMemoryCache.getAllPages(limit, cache, fetch).success?.let { postValue(it) }
                    }
                }
                // The first list is posted after the source is added, and observers receive it
                // asynchronously on the main thread.
                postValue(allPages.success!!)
            }
            FetchResult.success(liveData)
        }
    }

    /**
     * Fetches the first page, then the remaining pages up to limit, and joins them.
     * Stops awaiting and cancels the remaining pages on the first failure.
     */
    suspend fun <T> getAllPages(id: String,
                                limit: Int,
                                cache: CacheList<String, Pair<Int, List<T>>>,
                                fetch: suspend (offset: Int) -> FetchResult<Pair<Int, List<T>>>): FetchResult<List<T>> {

        // Offset 0 is read first because its total and its page size decide how many more offsets
        // are requested.
        val firstPage = fetchPage(id, 0, cache, fetch)

        return when {
            firstPage.failure != null -> FetchResult.failure(firstPage.failure)
            else -> {
                val firstPageData = firstPage.success!!
                val totalSize = firstPageData.first
                val firstPageList = firstPageData.second
                // When the first page already holds the whole total, no other page is requested;
                // an empty page with a total of 0 ends here too.
                when (firstPageList.size) {
                    totalSize -> {
                        FetchResult.success(applyLimit(firstPageList, limit))
                    }
                    else -> {
                        val offset = Ref.IntRef().apply {
                            element = firstPageList.size
                        }
                        val jobs: MutableList<Deferred<FetchResult<Pair<Int, List<T>>>>> = mutableListOf()
                        // Offsets step by the first page's size and stop at limit or at the total.
                        // Example: page size 20, total 55 and limit 50 request offsets 20 and 40,
                        // and the 55 joined items are cut to 50. An empty first page with a
                        // nonzero total requests nothing and yields an empty list.
                        while (offset.element < limit && offset.element < totalSize && firstPageList.isNotEmpty()) {
                            val job = coroutineScope {
                                async { this@InMemoryCache.fetchPage(id, offset.element, cache, fetch) }
                            }
                            offset.element += firstPageList.size
                            jobs.add(job)
                        }
                        // Pages are joined in offset order, because the jobs are awaited in the
                        // order they were added.
                        val aggregatedList = firstPageList.toMutableList()
                        var anyError : FetchResult<List<T>>? = null
                        jobs.forEach {
                            if (anyError == null) {
                                val result = it.await()
                                anyError = result.failure?.let { error ->
                                    FetchResult.failure(error)
                                } ?: run {
                                    aggregatedList.addAll(result.success!!.second)
                                    null
                                }
                            } else {
                                // After the first failure, the remaining jobs are cancelled
                                // without being awaited. Any page that fetchPage loaded
                                // successfully has already been cached.
                                it.cancel()
                            }
                        }
                        // Returns the first failure seen, or else the joined list cut to limit.
                        anyError ?: FetchResult.success(applyLimit(aggregatedList, limit))
                    }
                }
            }
        }
    }
    private val cacheSize = 20
    private val searchCacheSize = 10

    /**
     * A list shorter than limit is returned as it is. Otherwise the first limit items are returned
     * as a subList view; for example, 55 items with limit 50 give items 0 to 49.
     */
    private fun <T> List<T>.applyLimit(limit: Int): List<T> {
        if (size < limit) return this
        return subList(0, limit)
    }

    /**
     * The same cache-then-fetch step as createFetchPagedFunction, but it returns the raw
     * total-and-items pair for getAllPages. Only successful pages are cached.
     */
    private suspend fun <T> fetchPage(
        id: String,
        offset: Int,
        cache: CacheList<String, Pair<Int, List<T>>>,
        fetch: suspend (Int) -> FetchResult<Pair<Int, List<T>>>
    ): FetchResult<Pair<Int, List<T>>> {
        val cacheKey = getCacheKey(id, offset)

        if (cache.containsKey(cacheKey)) {
            val cached = cache.get(cacheKey) ?: Pair(0, emptyList())
            return FetchResult.success(cached)
        }

        val result = fetch(offset)
        val success = result.success
        if (success != null) {
            cache.set(cacheKey, success)
            return FetchResult.success(Pair(success.first, success.second))
        }
        return FetchResult.failure(result.failure!!)
    }

    private suspend fun findTrackInPages(trackId: TrackId): Track? {
        // Order: favourite → artist top → search → purchased → playlist
        searchTrackPages(trackId, cacheFavouriteTracks)?.let { return it }
        searchTrackPages(trackId, cachedArtistTopTracksLists)?.let { return it }
        searchTrackPages(trackId, cacheSearchTracks)?.let { return it }
        searchTrackPages(trackId, cachePurchasedTracks)?.let { return it }
        // Playlist pages hold PlaylistTrack wrappers, so they need the separate search that
        // unwraps available tracks.
        return searchPlaylistTrackPages(trackId, cachedPlaylistTracksLists)
    }

    /**
     * Returns the first match in the first page that has one, and copies it into the store so the
     * next get(trackId) finds it there.
     */
    private suspend fun <T : Track> searchTrackPages(
        trackId: TrackId,
        cache: CacheList<String, Pair<Int, List<T>>>
    ): T? {
        cache.values().forEach { (_, tracks) ->
            val track = tracks.firstOrNull { it.id == trackId }
            if (track != null) {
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
            // Only PlaylistTrack.Available entries carry a track. The repeated type check
            // smart-casts the entry so its track can be read.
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


    /**
     * Coroutines started through launch in this class use the main dispatcher.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main

    /**
     * The hit is stored as an album summary, which getAlbumSummary reads first on its next call.
     */
    suspend fun <T : AlbumSummary> searchAlbumPages(
        albumId: AlbumId,
        cache: CacheList<String, Pair<Int, List<T>>>
    ): AlbumSummary? {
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
        var artist = searchArtistPages(artistId, cacheFavouriteArtists)
        if (artist == null) {
            artist = searchArtistPages(artistId, cacheSimilarArtists)
        }
        if (artist != null) {
            return artist
        }
        return searchArtistPages(artistId, cacheSearchArtists)
    }

    /**
     * The hit goes into the store through addArtist, so a later get(artistId) finds it in the
     * store without scanning pages.
     */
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
        var playlistSummary = searchPlaylistPages(playlistId, cacheFavouritePlaylists)
        if (playlistSummary == null) {
            playlistSummary = searchPlaylistPages(playlistId, cacheFeaturedPlaylists)
        }
        if (playlistSummary != null) {
            return playlistSummary
        }
        return searchPlaylistPages(playlistId, cacheSearchPlaylists)
    }

    /**
     * The hit is stored through addPlaylistSummary, the entry that store.getPlaylistSummary reads
     * in get(playlistId).
     */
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
     * The offset is appended after a ':' separator, e.g. id "ab" and offset 20 give "ab:20".
     */
    private fun getCacheKey(id: String, offset: Int) = id + ":" + offset.toString()

    /**
     * The prefix is the value followed by the source, so the same value coming from two sources
     * gives two different prefixes.
     */
    private fun AudioId.toCacheKeyPrefix() = value + source

    /**
     * Collects the key of every page that contains a summary with this id and removes those pages,
     * so they are fetched whole on the next load. Pages without the playlist stay cached.
     */
    private fun removeFromPlaylistPages(
        id: PlaylistId,
        cache: CacheList<String, Pair<Int, List<PlaylistSummary>>>
    ) {
        val keysToBeRemoved = cache.keySet().mapNotNull { key ->
            cache[key]?.let { pair ->
                pair.second.firstOrNull { playlist ->
                    playlist.id == id
                }?.let { key }
            }
        }
        cache.remove(keysToBeRemoved)
    }

    /**
     * Drops everything cached about the playlist: pages listing it among favourites or featured
     * playlists, all playlist track pages, and the store's data through store.invalidate.
     */
    private fun invalidatePlaylist(playlistId: PlaylistId) {
        removeFromPlaylistPages(playlistId, cacheFavouritePlaylists)
        removeFromPlaylistPages(playlistId, cacheFeaturedPlaylists)
        cachedPlaylistTracksLists.invalidate()
        store.invalidate(playlistId)
    }

    /**
     * Sorting the ids makes the tag independent of set order, so the same genres always map to the
     * same cache key. The ids are joined with commas.
     */
    private fun tagForGenres(genreIds: Set<GenreId>): String {
        return genreIds.toList().map { it.value }.sorted().joinToString(",")
    }
}
