/*
 * Adapts Qobuz catalogue data and locally stored favourites into the domain's list and request
 * types. Each favourites getter maps a Favourites flow down to items of the expected class, turns
 * it into LiveData and hands it to SortableFactory along with a limit. Featured playlist and album
 * getters first load the genre ids through getGenres, then build sortable or paged lists around
 * fetch objects that receive this instance. Purchased tracks and albums become paged lists
 * filtered by text. wrapResult turns a catalogue FetchResult into a Request for the single
 * non-list call.
 */
package com.ralbenor.repository.implementations

import androidx.lifecycle.asLiveData
import com.prirador.domain.entities.ids.GenreId
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.media.AlbumSummary
import com.prirador.domain.entities.media.FavouriteAlbum
import com.prirador.domain.entities.media.FavouriteArtist
import com.prirador.domain.entities.media.FavouriteTrack
import com.prirador.domain.entities.media.FeaturedAlbums
import com.prirador.domain.entities.media.FeaturedPlaylist
import com.prirador.domain.entities.media.PlaylistSummary
import com.prirador.domain.entities.media.SourceType
import com.prirador.domain.entities.media.Track
import com.prirador.domain.entities.sort.DynamicList
import com.prirador.domain.entities.sort.DynamicPagedList
import com.prirador.domain.entities.sort.SorterOptions
import com.prirador.domain.usecases.QobuzSpecificUseCases
import com.ralbenor.audiometadata.core.sources.FetchResult
import com.ralbenor.audiometadata.core.sources.qobuz.QobuzCatalogue
import com.ralbenor.model.favourites.Favourites
import com.ralbenor.repository.implementations.sort.DynamicPagedListImpl
import com.ralbenor.repository.implementations.sort.SortableFactory
import com.ralbenor.repository.implementations.sort.strategies.AlbumStrategy
import com.ralbenor.repository.implementations.sort.strategies.PlaylistStrategy
import com.ralbenor.types.Request
import com.ralbenor.util.StringUtils
import kotlinx.coroutines.flow.map
import timber.log.Timber

/**
 * Implements QobuzSpecificUseCases by combining a catalogue client for remote data with a
 * Favourites store for local favourites, always querying the latter with SourceType.QOBUZ.
 */
class QobuzSpecificUseCasesImpl(
        internal val qobuzCatalogue: QobuzCatalogue,
        private val favourites: Favourites
) : QobuzSpecificUseCases {

    internal val albumStrategy = AlbumStrategy()
    internal val playlistStrategy = PlaylistStrategy()

    override suspend fun getFavouriteTracks(productId: ProductId): DynamicList<FavouriteTrack> {
        // filterIsInstance keeps only FavouriteTrack elements, so a source list of three items
        // where one is another type yields two. asLiveData collects the flow only while the
        // LiveData has active observers.
        val flow = favourites.getFavouriteTracks(productId, SourceType.QOBUZ).map { it.filterIsInstance<FavouriteTrack>() }
        // The overload without a limit passes 0, while the one below passes the caller's value;
        // how 0 is interpreted is left to SortableFactory.
        return SortableFactory.FavouriteTrack(flow.asLiveData(), SourceType.QOBUZ, 0)
    }

    override suspend fun getFavouriteTracks(productId: ProductId, limit: Int): DynamicList<FavouriteTrack> {
        val flow = favourites.getFavouriteTracks(productId, SourceType.QOBUZ).map { it.filterIsInstance<FavouriteTrack>() }
        return SortableFactory.FavouriteTrack(flow.asLiveData(), SourceType.QOBUZ, limit)
    }

    override suspend fun getFavouriteAlbums(productId: ProductId): DynamicList<FavouriteAlbum> {
        val flow = favourites.getFavouriteAlbums(productId, SourceType.QOBUZ).map { it.filterIsInstance<FavouriteAlbum>() }
        return SortableFactory.FavouriteAlbum(flow.asLiveData(), SourceType.QOBUZ, 0)
    }

    override suspend fun getFavouriteAlbums(productId: ProductId, limit: Int): DynamicList<FavouriteAlbum> {
        val flow = favourites.getFavouriteAlbums(productId, SourceType.QOBUZ).map { it.filterIsInstance<FavouriteAlbum>() }
        return SortableFactory.FavouriteAlbum(flow.asLiveData(), SourceType.QOBUZ, limit)
    }

    override suspend fun getFavouriteArtists(productId: ProductId): DynamicList<FavouriteArtist> {
        val flow = favourites.getFavouriteArtists(productId, SourceType.QOBUZ).map { it.filterIsInstance<FavouriteArtist>() }
        return SortableFactory.FavouriteArtist(flow.asLiveData(), SourceType.QOBUZ, 0)
    }

    override suspend fun getFavouriteArtists(productId: ProductId, limit: Int): DynamicList<FavouriteArtist> {
        val flow = favourites.getFavouriteArtists(productId, SourceType.QOBUZ).map { it.filterIsInstance<FavouriteArtist>() }
        return SortableFactory.FavouriteArtist(flow.asLiveData(), SourceType.QOBUZ, limit)
    }

    override suspend fun getFavouritePlaylists(productId: ProductId): DynamicList<PlaylistSummary> {
        val flow = favourites.getFavouritePlaylists(productId, SourceType.QOBUZ).map { it.filterIsInstance<PlaylistSummary>() }
        return SortableFactory.Playlist(flow.asLiveData(), SourceType.QOBUZ, 0)
    }

    override suspend fun getFavouritePlaylists(productId: ProductId, limit: Int): DynamicList<PlaylistSummary> {
        val flow = favourites.getFavouritePlaylists(productId, SourceType.QOBUZ).map { it.filterIsInstance<PlaylistSummary>() }
        return SortableFactory.Playlist(flow.asLiveData(), SourceType.QOBUZ, limit)
    }

    /**
     * The only method here that returns a catalogue failure to the caller, as Request.Failure,
     * instead of always succeeding.
     */
    override suspend fun getFeaturedPlaylistCategories(): Request<List<FeaturedPlaylist>, QobuzSpecificUseCases.Failure> =
            wrapResult { qobuzCatalogue.getFeaturedPlaylistCategories() }


    /**
     * Always returns Request.Success. If the genres cannot be loaded, getGenres yields an empty
     * set, so the sorter options get no genre choices rather than the call failing.
     */
    override suspend fun getFeaturedPlaylists(featureCategoryId: String, limit: Int): Request<DynamicList<PlaylistSummary>, QobuzSpecificUseCases.Failure> {
        val classifications = getGenres()
        val options = FeaturedPlaylistsOptions1(classifications)
        return Request.Success(SortableFactory.Playlist(FeaturedPlaylistsFetchByLimit(this, limit, featureCategoryId), options, limit = limit))
    }

    /**
     * Paged variant: DynamicPagedListImpl receives the genre set plus a fetcher keyed by category
     * id, with no limit applied.
     */
    override suspend fun getFeaturedPlaylists(featureCategoryId: String): DynamicPagedList<PlaylistSummary> {
        val classifications = getGenres()
        return DynamicPagedListImpl(classifications, FeaturedPlaylistsFetchByText(this, featureCategoryId))
    }

    override suspend fun getFeaturedPlaylists(limit: Int): Request<DynamicList<PlaylistSummary>, QobuzSpecificUseCases.Failure> {
        val classifications = getGenres()
        val options = FeaturedPlaylistsOptions2(classifications)
        // The lambda creates a new FeaturedPlaylistsFetch with the same limit on every invocation
        // and forwards the filter text and genres to it.
        return Request.Success(SortableFactory.Playlist({ filterString, genres -> FeaturedPlaylistsFetch(this, limit)(filterString, genres) }, options, limit = limit))
    }

    /**
     * Mirrors the paged playlist path: genre ids first, then a fetcher bound to the given featured
     * album kind.
     */
    override suspend fun getFeaturedAlbums(featured: FeaturedAlbums): DynamicPagedList<AlbumSummary> {
        val classifications = getGenres()
        return DynamicPagedListImpl(classifications, FeaturedAlbumsFetchByText(this, featured))
    }

    override suspend fun getFeaturedAlbums(limit: Int, featured: FeaturedAlbums): Request<DynamicList<AlbumSummary>, QobuzSpecificUseCases.Failure> {
        val classifications = getGenres()
        val options = FeaturedAlbumsSorterOptions(classifications)
        return Request.Success(SortableFactory.AlbumSummaries(FeaturedAlbumsFetchByLimit(this, limit, featured), options, limit = limit))
    }

    /**
     * An empty genre set is passed, and the lambda ignores its second argument, so only the filter
     * text narrows purchased tracks.
     */
    override suspend fun getPurchasedTracks(): DynamicPagedList<Track> =
            DynamicPagedListImpl(setOf()) { filterString, _ ->
                qobuzCatalogue.getPurchasedTracks {
                    // A track matches when the filter text is found in either its name or its
                    // artist's name.
                    StringUtils.containsText(filterString, it.name) || StringUtils.containsText(filterString, it.artist.name)
                }
            }

    override suspend fun getPurchasedAlbums(): DynamicPagedList<AlbumSummary> =
            DynamicPagedListImpl(setOf()) { filterString, _ ->
                qobuzCatalogue.getPurchasedAlbums {
                    // Same name-or-artist text match as for purchased tracks, applied to album
                    // summaries.
                    StringUtils.containsText(filterString, it.name) || StringUtils.containsText(filterString, it.artist.name)
                }
            }

    /**
     * A non-null success value always produces Success. Otherwise the result is a Failure with
     * reason UNKNOWN, even when failure is also null, in which case the message is left empty.
     */
    private suspend fun <RESULT> wrapResult(fetchResult: suspend () -> FetchResult<RESULT>): Request<RESULT, QobuzSpecificUseCases.Failure> {
        val result = fetchResult()
        return result.success?.let { Request.Success(it) }
                ?: Request.Failure(QobuzSpecificUseCases.Failure.UNKNOWN, result.failure ?: "")
    }

    /**
     * Never propagates a failure. Any Request.Failure is logged as a warning and becomes an empty
     * set, so callers proceed without genre filtering. On success the genre objects are reduced to
     * their ids, and duplicates collapse in the set.
     */
    private suspend fun getGenres(): Set<GenreId> =
            when (val genresRequest = qobuzCatalogue.getGenres()) {
                is Request.Failure -> {
                    Timber.w("Failed to get Genres: ${genresRequest.reason}:${genresRequest.message}")
                    emptySet()
                }
                is Request.Success -> genresRequest.result.map { it.id }.toSet()
            }
}
