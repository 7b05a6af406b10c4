package com.ralbenor.audiometadata.core.sources

import androidx.lifecycle.LiveData
import androidx.paging.PagedList
import com.prirador.domain.entities.ids.GenreId
import com.prirador.domain.entities.media.AlbumSummary
import com.prirador.domain.entities.media.FavouriteArtist
import com.prirador.domain.entities.media.FeaturedAlbums
import com.prirador.domain.entities.media.FeaturedPlaylist
import com.prirador.domain.entities.media.GenreSummary
import com.prirador.domain.entities.media.PlaylistSummary
import com.prirador.domain.entities.media.SourceType
import com.ralbenor.audiometadata.core.AudioCache
import com.ralbenor.audiometadata.core.sources.qobuz.QobuzMediator
import kotlinx.coroutines.CoroutineScope

class InMemoryCache : AudioCache, CoroutineScope {
    private val store = InMemoryStore()
    private val cacheFavouriteArtists = CacheList<String, Pair<Int, List<FavouriteArtist>>>(20)
    private val cacheFavouritePlaylists = CacheList<String, Pair<Int, List<PlaylistSummary>>>(20)
    private var cacheFeaturedPlaylists = CacheList<String, Pair<Int, List<PlaylistSummary>>>(20)
    private var cacheFeaturedAlbums = CacheList<String, Pair<Int, List<AlbumSummary>>>(20)

    override suspend fun observeFavouriteArtists(
        sourceType: SourceType,
        fetcher: CatalogueSourceMediator,
        limit: Int
    ): FetchResult<LiveData<List<FavouriteArtist>>> {
        return getObservableAllPages(limit, cacheFavouriteArtists,
                fetcher.let{ {
                    fetcher.fetchFavouriteArtists(it).apply {
                        // Each fetched artist is marked as a favourite in the store as a side
                        // effect; apply still hands back the fetch result unchanged, so the pager
                        // sees exactly what the mediator returned.
                        success?.second?.map { artist -> store.setFavourite(artist.id, true) }
                    }
                } })
    }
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
                    // All three favourite-playlist paths share cacheFavouritePlaylists and flag
                    // each fetched playlist as a favourite, so paged and all-pages reads stay
                    // consistent.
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
     * Categories are stored only after a successful fetch, so a failure is not cached and the next
     * call fetches again.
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
     * The cache key includes the genres, so different genre filters never share cached pages.
     */
    override suspend fun getQobuzFeaturedPlaylists(fetcher: QobuzMediator, limit: Int, genres: Set<GenreId>) =
            getAllPages(tagForGenres(genres), limit, cacheFeaturedPlaylists, { fetcher.fetchFeaturedPlaylists(it, genres) })

    /**
     * The key joins the tag with the genres. Different tags and genre sets therefore get separate
     * entries in the shared featured-playlist cache.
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
     * The key joins the featured kind with the genres, so each combination is cached on its own.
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

}
