package com.ralbenor.audiometadata.core.sources

import androidx.lifecycle.LiveData
import androidx.paging.PagedList
import com.prirador.domain.entities.media.AlbumSummary
import com.prirador.domain.entities.media.FavouriteAlbum
import com.prirador.domain.entities.media.FavouriteArtist
import com.prirador.domain.entities.media.FavouriteTrack
import com.prirador.domain.entities.media.SourceType
import com.prirador.domain.entities.media.Track
import com.ralbenor.audiometadata.core.AudioCache
import kotlinx.coroutines.CoroutineScope

/**
 * Each query hands one of its own cache lists, plus a lambda that fetches a page by offset through
 * the mediator, to a shared paging helper.
 */
class InMemoryCache : AudioCache, CoroutineScope {
    /**
     * Holds favourite flags for ids seen in fetched favourite pages. Purchased fetches never write
     * to it.
     */
    private val store = InMemoryStore()

    override suspend fun getFavouriteAlbums(
            sourceType: SourceType,
            fetcher: CatalogueSourceMediator,
            limit: Int
    ): FetchResult<List<FavouriteAlbum>> {
        // Every album in a successful page is marked favourite before the page is returned. A
        // failed page leaves the store unchanged. Each favourite query below repeats this, so the
        // list, observed and paged paths all keep the store in step.
        return getAllPages(limit, cacheFavouriteAlbums) { offset ->
            fetcher.fetchFavouriteAlbums(offset).also { result ->
                result.success?.second?.map { favourite ->
                    store.setFavourite(favourite.id, true)
                }
            }
        }
    }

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


    override suspend fun getPurchasedAlbums(
            sourceType: SourceType,
            filter: (AlbumSummary) -> Boolean,
            fetcher: CatalogueSourceMediator
    ): FetchResult<LiveData<PagedList<AlbumSummary>>> {
        // Sets no favourite flags, because purchased albums are cached without touching the store.
        return createPageList(cachePurchasedAlbums, filter) { offset ->
            fetcher.fetchPurchasedAlbums(offset)
        }
    }

    override suspend fun getFavouriteTracks(
            sourceType: SourceType,
            filter: (FavouriteTrack) -> Boolean,
            fetcher: CatalogueSourceMediator
    ): FetchResult<LiveData<PagedList<FavouriteTrack>>> {
        // The paged variant also marks favourites, one page at a time as each offset is fetched.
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

    /**
     * There is one cache list per query, shared by that query's list, observed and paged variants,
     * so they all read the same cached pages. Each value pairs an Int with one fetched page of
     * items. These are declared last but only read inside methods, so they are set before any use.
     */
    private val cacheFavouriteTracks = CacheList<String, Pair<Int, List<FavouriteTrack>>>(20)
    private val cacheFavouriteAlbums = CacheList<String, Pair<Int, List<FavouriteAlbum>>>(20)
    private val cacheFavouriteArtists = CacheList<String, Pair<Int, List<FavouriteArtist>>>(20)
    private val cachePurchasedTracks = CacheList<String, Pair<Int, List<Track>>>(20)
    private val cachePurchasedAlbums = CacheList<String, Pair<Int, List<AlbumSummary>>>(20)
}
