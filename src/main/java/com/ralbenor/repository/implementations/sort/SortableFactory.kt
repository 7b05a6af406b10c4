/*
 * Builds sortable, filterable lists of tracks, album summaries, artists, playlists and favourites
 * by pairing a data source with a sort strategy, a set of allowed sort and filter options, and
 * starting defaults. Most public builders choose the options from the source type, choose a
 * default sort, and pass everything to one of two private sortable overloads. Suspend fetches go
 * to SortableListImpl, and LiveData sources go to SortableLiveDataList. The option, default and
 * strategy objects are created once in the companion object and shared by every list built from
 * them. Paged lists and persisted favourites skip the sortable overloads and build their own list
 * types.
 */
package com.ralbenor.repository.implementations.sort

import androidx.lifecycle.LiveData
import androidx.paging.PagedList
import com.prirador.domain.entities.ids.GenreId
import com.prirador.domain.entities.media.AlbumSummary
import com.prirador.domain.entities.media.Artist
import com.prirador.domain.entities.media.Favourite
import com.prirador.domain.entities.media.FavouriteAlbum
import com.prirador.domain.entities.media.FavouriteArtist
import com.prirador.domain.entities.media.FavouriteTrack
import com.prirador.domain.entities.media.PlaylistSummary
import com.prirador.domain.entities.media.SourceType
import com.prirador.domain.entities.media.Track
import com.prirador.domain.entities.sort.DynamicList
import com.prirador.domain.entities.sort.DynamicPagedList
import com.prirador.domain.entities.sort.FilterMode
import com.prirador.domain.entities.sort.SortBy
import com.prirador.domain.entities.sort.SortDirection
import com.prirador.domain.entities.sort.SortMode
import com.prirador.domain.entities.sort.SorterDefaults
import com.prirador.domain.entities.sort.SorterOptions
import com.ralbenor.audiometadata.core.sources.FetchResult
import com.ralbenor.repository.implementations.sort.strategies.AlbumStrategy
import com.ralbenor.repository.implementations.sort.strategies.ArtistStrategy
import com.ralbenor.repository.implementations.sort.strategies.FavouriteAlbumStrategy
import com.ralbenor.repository.implementations.sort.strategies.FavouriteArtistStrategy
import com.ralbenor.repository.implementations.sort.strategies.FavouriteStrategy
import com.ralbenor.repository.implementations.sort.strategies.FavouriteTrackStrategy
import com.ralbenor.repository.implementations.sort.strategies.PlaylistStrategy
import com.ralbenor.repository.implementations.sort.strategies.SortStrategy
import com.ralbenor.repository.implementations.sort.strategies.TrackStrategy

/**
 * A fetch that takes only the genre set. The builders adapt it to the two-argument sortable form
 * by ignoring the sort-options string.
 */
typealias FetchFunction<T> = suspend (Set<GenreId>) -> FetchResult<List<T>>

/**
 * These fetches receive the sort-options string as well as the genre set.
 */
typealias SortableFetchFunction<T> = suspend (String, Set<GenreId>) -> FetchResult<List<T>>
/**
 * Like SortableFetchFunction, but it yields paged LiveData; only Paged takes it.
 */
typealias SortableLiveDataFetchFunction<T> = suspend (String, Set<GenreId>) -> FetchResult<LiveData<PagedList<T>>>

/**
 * Has no instance state: every builder lives in the companion object and is called on the class.
 */
class SortableFactory {
    companion object {
        /**
         * Default for most lists: title ascending, no source filter and no genre restriction.
         */
        private val titleDefault = createDefault(SortModeImpl(SortBy.TITLE, SortDirection.ASCEND), FilterMode.ALL, emptySet())
        /**
         * Playlists start from this one instead: newest added first.
         */
        private val addedDefault = createDefault(SortModeImpl(SortBy.DATE_ADDED, SortDirection.DESCEND), FilterMode.ALL, emptySet())
        /**
         * All four source filters; only the favourite option sets use this list.
         */
        private val allFilters = listOf(FilterMode.ALL, FilterMode.TIDAL, FilterMode.QOBUZ, FilterMode.LOCAL_MUSIC)

        /**
         * Non-Qobuz option sets allow only the ALL filter and differ only in which sort keys they
         * offer. Genres are empty in every set built here.
         */
        private val defaultTrackOptions = createOptions(listOf(SortBy.TITLE, SortBy.ARTIST), listOf(FilterMode.ALL), setOf())
        private val defaultAlbumOptions = createOptions(listOf(SortBy.TITLE, SortBy.ARTIST), listOf(FilterMode.ALL), setOf())
        private val defaultArtistOptions = createOptions(listOf(SortBy.TITLE), listOf(FilterMode.ALL), setOf())
        private val defaultPlaylistOptions = createOptions(listOf(SortBy.TITLE, SortBy.DATE_MODIFIED), listOf(FilterMode.ALL), setOf())
        private val defaultFavouriteTrackOptions = createOptions(listOf(SortBy.TITLE, SortBy.ARTIST, SortBy.DATE_ADDED), allFilters, setOf())
        private val defaultFavouriteAlbumOptions = createOptions(listOf(SortBy.TITLE, SortBy.ARTIST, SortBy.DATE_ADDED), allFilters, setOf())
        private val defaultFavouriteArtistOptions = createOptions(listOf(SortBy.TITLE, SortBy.DATE_ADDED), allFilters, setOf())
        /**
         * Qobuz option sets offer no sort keys at all and allow only the QOBUZ filter.
         */
        private val qobuzTrackOptions = createOptions(emptyList(), listOf(FilterMode.QOBUZ), setOf())
        private val qobuzAlbumOptions = createOptions(emptyList(), listOf(FilterMode.QOBUZ), setOf())
        private val qobuzArtistOptions = createOptions(emptyList(), listOf(FilterMode.QOBUZ), setOf())
        private val qobuzPlaylistOptions = createOptions(emptyList(), listOf(FilterMode.QOBUZ), setOf())

        /**
         * One instance of each strategy is shared by every list the factory builds.
         */
        private val albumStrategy = AlbumStrategy()
        private val artistStrategy = ArtistStrategy()
        private val trackStrategy = TrackStrategy()
        private val playlistStrategy = PlaylistStrategy()
        private val favouriteStrategy = FavouriteStrategy()
        private val favouriteTrackStrategy = FavouriteTrackStrategy()
        private val favouriteAlbumStrategy = FavouriteAlbumStrategy()
        private val favouriteArtistStrategy = FavouriteArtistStrategy()

        /**
         * The adapter drops the sort-options string, so the fetch never sees the chosen sort. It
         * starts from the title default with options picked by sourceType.
         */
        fun Track(
            fetch: FetchFunction<Track>,
            sourceType: SourceType,
            limit: Int
        ): DynamicList<Track> {
            return sortable({ _, genres -> fetch(genres) }, trackSortOptions(sourceType), titleDefault, trackStrategy, limit)
        }

        /**
         * LiveData variant: the source is handed to SortableLiveDataList in place of a fetch, with
         * the same options and title default.
         */
        fun Track(
            fetch: LiveData<List<Track>>,
            sourceType: SourceType,
            limit: Int
        ): DynamicList<Track> {
            return sortable(fetch, trackSortOptions(sourceType), titleDefault, trackStrategy, limit)
        }

        /**
         * Same shape as the track builder but with album options and albumStrategy; the genre-only
         * fetch never receives the sort-options string.
         */
        fun AlbumSummaries(
            fetch: FetchFunction<AlbumSummary>,
            sourceType: SourceType,
            limit: Int
        ): DynamicList<AlbumSummary> {
            return sortable({ _, genres -> fetch(genres) }, albumSortOptions(sourceType), titleDefault, albumStrategy, limit)
        }

        fun AlbumSummaries(
            source: LiveData<List<AlbumSummary>>,
            sourceType: SourceType,
            limit: Int
        ): DynamicList<AlbumSummary> {
            return sortable(source, albumSortOptions(sourceType), titleDefault, albumStrategy, limit)
        }

        /**
         * Unlike the SourceType overloads, the caller supplies the options directly, and the fetch
         * receives the sort-options string. Because limit follows the defaulted defaults
         * parameter, a caller who omits defaults must pass limit by name.
         */
        fun AlbumSummaries(
            fetch: SortableFetchFunction<AlbumSummary>,
            sortOptions: SorterOptions,
            defaults: SorterDefaults = titleDefault,
            limit: Int,
        ): DynamicList<AlbumSummary> {
            return sortable(fetch, sortOptions, defaults, albumStrategy, limit)
        }

        /**
         * Artist options offer only TITLE for non-Qobuz sources, so the list has a single sort key
         * there.
         */
        fun Artist(
            fetch: FetchFunction<Artist>,
            sourceType: SourceType,
            limit: Int
        ): DynamicList<Artist> {
            return sortable({ _, genres -> fetch(genres) }, artistSortOptions(sourceType), titleDefault, artistStrategy, limit)
        }

        fun Artist(
            source: LiveData<List<Artist>>,
            sourceType: SourceType,
            limit: Int
        ): DynamicList<Artist> {
            return sortable(source, artistSortOptions(sourceType), titleDefault, artistStrategy, limit)
        }

        /**
         * Playlists use addedDefault rather than titleDefault, so they start sorted by DATE_ADDED
         * descending.
         */
        fun Playlist(
            fetch: FetchFunction<PlaylistSummary>,
            sourceType: SourceType,
            limit: Int
        ): DynamicList<PlaylistSummary> {
            return sortable({ _, genres -> fetch(genres) }, playlistSortOptions(sourceType), addedDefault, playlistStrategy, limit)
        }

        fun Playlist(
            source: LiveData<List<PlaylistSummary>>,
            sourceType: SourceType,
            limit: Int
        ): DynamicList<PlaylistSummary> {
            return sortable(source, playlistSortOptions(sourceType), addedDefault, playlistStrategy, limit)
        }

        /**
         * As with the caller-options album builder, omitting defaults means limit must be passed
         * by name.
         */
        fun Playlist(
            fetch: SortableFetchFunction<PlaylistSummary>,
            sorterOptions: SorterOptions,
            defaults: SorterDefaults = addedDefault,
            limit: Int
        ): DynamicList<PlaylistSummary> {
            return sortable(fetch, sorterOptions, defaults, playlistStrategy, limit)
        }

        /**
         * Sort and filter choices come straight from the caller, genres are fixed to empty, and
         * the list starts from the title default.
         */
        fun Favourite(
            item: LiveData<List<Favourite>>,
            sortBy: List<SortBy>,
            filterBy: List<FilterMode>,
            limit: Int
        ): DynamicList<Favourite> {
            return sortable(item, object : SorterOptions {
                override val sorts = sortBy
                override val filters = filterBy
                override val genres = emptySet<GenreId>()
            }, titleDefault, favouriteStrategy, limit)
        }

        /**
         * Like Favourite, but it builds DynamicListWithPersistantModesImpl with sortByPersistKey.
         * That constructor takes the key and limit before the defaults, and the options before the
         * strategy.
         */
        fun PersistantFavourite(
            item: LiveData<List<Favourite>>,
            sortByPersistKey: String,
            limit: Int,
            sortBy: List<SortBy>,
            filterMode: List<FilterMode>
        ): DynamicList<Favourite> {
            return DynamicListWithPersistantModesImpl(item, sortByPersistKey, limit, titleDefault, object : SorterOptions {
                override val sorts = sortBy
                override val filters = filterMode
                override val genres = emptySet<GenreId>()
            }, favouriteStrategy)
        }

        /**
         * Favourite tracks reuse the plain track options chosen by source type, not the favourite
         * option sets, and pair them with the favourite-track strategy.
         */
        fun FavouriteTrack(
            source: LiveData<List<FavouriteTrack>>,
            sourceType: SourceType,
            limit: Int
        ): DynamicList<FavouriteTrack> {
            return sortable(source, trackSortOptions(sourceType), titleDefault, favouriteTrackStrategy, limit)
        }

        /**
         * Uses the plain album options by source type, together with the favourite-album strategy.
         */
        fun FavouriteAlbum(
            source: LiveData<List<FavouriteAlbum>>,
            sourceType: SourceType,
            limit: Int
        ): DynamicList<FavouriteAlbum> {
            return sortable(source, albumSortOptions(sourceType), titleDefault, favouriteAlbumStrategy, limit)
        }

        /**
         * Uses the plain artist options by source type, together with the favourite-artist
         * strategy.
         */
        fun FavouriteArtist(
            source: LiveData<List<FavouriteArtist>>,
            sourceType: SourceType,
            limit: Int
        ): DynamicList<FavouriteArtist> {
            return sortable(source, artistSortOptions(sourceType), titleDefault, favouriteArtistStrategy, limit)
        }
        /**
         * Genre choices come from availableGenres. The factory supplies no options, defaults or
         * strategy for paged lists.
         */
        fun <T : Any> Paged(
            availableGenres: Set<GenreId>,
            fetch: SortableLiveDataFetchFunction<T>
        ): DynamicPagedList<T> {
            // Re-wraps the fetched result: a failure is passed on, otherwise the success value is required
            return DynamicPagedListImpl(availableGenres, { sortOptions: String, genres: Set<GenreId> ->
                val result = fetch(sortOptions, genres)
                // Reading failure once into a local val lets the null check smart-cast it for the
                // FetchResult.failure call.
                val failure = result.failure
                if (failure != null) FetchResult.failure(failure) else FetchResult.success(result.success!!)
            })
        }

        /**
         * Turns a FetchResult-returning fetch into the plain list-returning suspend function that
         * SortableListImpl takes.
         */
        private fun <T> sortable(
            fetch: SortableFetchFunction<T>,
            options: SorterOptions,
            defaults: SorterDefaults,
            strategy: SortStrategy<T>,
            limit: Int,
        ): DynamicList<T> {
            // A failed fetch yields an empty list
            val wrapError: suspend (String, Set<GenreId>) -> List<T> = { sortOptions, genresOptions ->
                val result = fetch(sortOptions, genresOptions)
                result.failure?.let { emptyList<T>() } ?: result.success!!
            }
            // SortableListImpl takes its arguments in the order fetch, limit, defaults, options,
            // strategy, which differs from this method's own parameter order.
            return SortableListImpl(wrapError, limit, defaults, options, strategy)
        }

        /**
         * LiveData sources need no adapter, so no FetchResult unwrapping happens on this path.
         */
        private fun <T> sortable(
            source: LiveData<List<T>>,
            options: SorterOptions,
            defaults: SorterDefaults,
            strategy: SortStrategy<T>,
            limit: Int
        ): DynamicList<T> {
            // The argument order matches SortableListImpl: source, limit, defaults, options,
            // strategy.
            return SortableLiveDataList(source, limit, defaults, options, strategy)
        }

        /**
         * Wraps the three values in an anonymous SorterOptions that holds the given list and set
         * references directly.
         */
        private fun createOptions(
            sortOptions: List<SortBy>,
            filterOptions: List<FilterMode>,
            genreFilter: Set<GenreId>,
        ): SorterOptions {
            // Each call creates a new object, but the factory calls it only while initialising the
            // companion, so each option set exists once.
            return object : SorterOptions {
                override val sorts = sortOptions
                override val filters = filterOptions
                override val genres = genreFilter
            }
        }

        /**
         * Wraps a sort mode, a filter and genres into an anonymous SorterDefaults; both defaults
         * pass FilterMode.ALL and an empty genre set.
         */
        private fun createDefault(
            sortMode: SortMode,
            filterMode: FilterMode,
            genres: Set<GenreId>
        ): SorterDefaults {
            return object : SorterDefaults {
                override val sort = sortMode
                override val filter = filterMode
                override val genres = genres
            }
        }

        /**
         * Only SourceType.QOBUZ changes the result. For example, QOBUZ yields the empty-sort,
         * QOBUZ-only set, and any other source yields the TITLE and ARTIST set with the ALL
         * filter.
         */
        private fun trackSortOptions(source: SourceType): SorterOptions {
            return when (source) {
                SourceType.QOBUZ -> qobuzTrackOptions
                else -> defaultTrackOptions
            }
        }

        /**
         * For album options, QOBUZ maps to the Qobuz set and every other source maps to the TITLE
         * and ARTIST set.
         */
        private fun albumSortOptions(source: SourceType): SorterOptions {
            return when (source) {
                SourceType.QOBUZ -> qobuzAlbumOptions
                else -> defaultAlbumOptions
            }
        }

        /**
         * For artist options, QOBUZ maps to the Qobuz set and every other source maps to the
         * TITLE-only set.
         */
        private fun artistSortOptions(source: SourceType): SorterOptions {
            return when (source) {
                SourceType.QOBUZ -> qobuzArtistOptions
                else -> defaultArtistOptions
            }
        }

        /**
         * For playlist options, QOBUZ maps to the Qobuz set and every other source maps to TITLE
         * and DATE_MODIFIED.
         */
        private fun playlistSortOptions(source: SourceType): SorterOptions {
            return when (source) {
                SourceType.QOBUZ -> qobuzPlaylistOptions
                else -> defaultPlaylistOptions
            }
        }
    }
}
