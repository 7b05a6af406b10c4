/*
 * Backs a four-page pager of the user's Tidal favourites: playlists, albums, tracks and artists.
 * Each Page pairs a string resource title, a stored sort preference and a source flow. browserFlow
 * builds one flow per page that first filters items by the shared filter text and then sorts them
 * by that page's stored sort. The selected page index decides which preference sortOptions
 * observes and which one setSortOption writes. Favourites are refreshed once, when the view model
 * is constructed.
 */
package com.ralbenor.tidalbrowser.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.prirador.domain.entities.appsettings.TidalBrowserSort
import com.prirador.domain.entities.appsettings.TidalBrowserSortOrder
import com.prirador.domain.usecases.PersistentStoreUseCases
import com.prirador.domain.usecases.PersistentStoreUseCases.TidalBrowserSortOrderPreference
import com.ralbenor.musicbrowser.domain.MenuItem
import com.ralbenor.musicbrowser.domain.MusicBrowserList
import com.ralbenor.musicbrowser.ui.ScrollPosition
import com.ralbenor.musicbrowser.ui.Title
import com.ralbenor.musicbrowser.viewmodels.PagerViewModel
import com.ralbenor.tidalbrowser.R
import com.ralbenor.tidalbrowser.domain.MusicBrowserTidalItem
import com.ralbenor.tidalbrowser.domain.MusicBrowserTidalTrack
import com.ralbenor.tidalbrowser.domain.TidalBrowserUseCases
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformLatest
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class FavouriteViewModel(
    playable: (MusicBrowserTidalTrack) -> Boolean,
): ViewModel(), PagerViewModel<MusicBrowserTidalItem, TidalBrowserSortOrder>, KoinComponent {
    companion object {
        /**
         * Captures the playable predicate so that ViewModelProvider can build the view model with
         * it; only the tracks page uses the predicate.
         */
        fun Factory(playable: (MusicBrowserTidalTrack) -> Boolean): ViewModelProvider.Factory = viewModelFactory {
            initializer {
                FavouriteViewModel(playable)
            }
        }
    }

    /**
     * Koin's inject is lazy, but this is first read while pages is being built, so Koin must
     * already be started when the view model is created.
     */
    private val tidalBrowserUseCases: TidalBrowserUseCases by inject()
    internal val prefsUseCases: PersistentStoreUseCases by inject()

    /**
     * Shared by every page, so a change re-filters all of browserFlow and not just the visible
     * page; an empty value disables filtering.
     */
    private val filterText = MutableStateFlow("")
    /**
     * Set by setPage and used to index pages, so it must stay within 0 until pages.size.
     */
    private val selectedPageIndex = MutableStateFlow(0)
    internal class Page(
        val title: Int,
        val sortPreference: TidalBrowserSortOrderPreference,
        val flow: Flow<MusicBrowserList<MusicBrowserTidalItem>>,
    )

    internal val pages = listOf(
        Page(
            title = R.string.ui_str_nstream_tidal_playlists_title,
            sortPreference = TidalBrowserSortOrderPreference.TIDAL_BROWSER_SORT_ORDER_PLAYLISTS,
            flow = tidalBrowserUseCases.myCollectionPlaylistFlow,
        ),
        Page(
            title = R.string.ui_str_nstream_tidal_albums_title,
            sortPreference = TidalBrowserSortOrderPreference.TIDAL_BROWSER_SORT_ORDER_ALBUMS,
            flow = tidalBrowserUseCases.favouriteAlbumsFlow,
        ),
        Page(
            title = R.string.ui_str_nstream_tidal_tracks_title,
            sortPreference = TidalBrowserSortOrderPreference.TIDAL_BROWSER_SORT_ORDER_TRACKS,
            // Tracks that cannot be played are marked as not displayable.
            flow = tidalBrowserUseCases.favouriteTracksFlow.map { list ->
                MusicBrowserList(list.totalNumberOfItems, list.items.map { track ->
                    if (!playable(track)) {
                        // Copying keeps the track in the list, so totalNumberOfItems still matches
                        // the source.
                        track.copy(playable = false)
                    } else {
                        track
                    }
                })
            },
        ),
        Page(
            title = R.string.ui_str_nstream_tidal_artists_title,
            sortPreference = TidalBrowserSortOrderPreference.TIDAL_BROWSER_SORT_ORDER_ARTISTS,
            flow = tidalBrowserUseCases.favouriteArtistsFlow,
        ),
    )
    /**
     * Kotlin runs initialisers in declaration order, so pages already exists here, while
     * sortOptions and browserFlow are not built yet.
     */
    init {
        // Refresh all of the user's favourites.
        tidalBrowserUseCases.refreshFavourites()
    }

    override fun setFilter(filter: String) {
        filterText.value = filter
    }

    override var scrollPosition = ScrollPosition(0,0)
    /**
     * transformLatest cancels the previous page's preference observation whenever the index
     * changes, so only the current page's options are emitted. Null preference values are dropped.
     * Menu items follow the key order of the stored sortOrders map.
     */
    override val sortOptions: Flow<List<MenuItem<TidalBrowserSortOrder>>> = selectedPageIndex.transformLatest {
        emitAll(prefsUseCases.observePreference(pages[it].sortPreference).asFlow().filterNotNull().map { sort ->
            sort.sortOrders.keys.map { sortOrder ->
                MenuItem(sortOrder, title = Title.Resource(when (sortOrder) {
                    TidalBrowserSortOrder.DateAdded -> R.string.ui_str_nstream_tidal_filter_date_added
                    TidalBrowserSortOrder.Title -> R.string.ui_str_nstream_tidal_filter_title
                    TidalBrowserSortOrder.AlbumName -> R.string.ui_str_nstream_tidal_filter_album_title
                    TidalBrowserSortOrder.ArtistName -> R.string.ui_str_nstream_tidal_filter_artist_title
                    TidalBrowserSortOrder.ReleaseDate -> R.string.ui_str_nstream_tidal_filter_release_date
                }))
            }
        })
    }
    /**
     * No paging source is used; each page gets complete lists from its flow.
     */
    override val pagingFlow: Nothing? = null

    override val titles: List<Int> = pages.map { it.title }
    override fun setPage(pageIndex: Int) {
        selectedPageIndex.value = pageIndex
    }
    /**
     * Holds one flow per page, in the same order as titles. A flow emits again when its source
     * list, the filter text or its own sort preference changes. Filtering keeps the source
     * totalNumberOfItems, so that count can be larger than the number of items that remain.
     */
    override val browserFlow: List<Flow<MusicBrowserList<MusicBrowserTidalItem>>> = pages.map {
        it.flow.combine(filterText) { list, filter ->
            MusicBrowserList(
                list.totalNumberOfItems,
                if (filter.isNotEmpty()) {
                    list.items.filter { entry -> entry.filter(filter) }
                } else {
                    list.items
                },
            )
        }.combine(prefsUseCases.observePreference(it.sortPreference).asFlow().filterNotNull()) { filtered, sort ->
            val ascending = sort.sortOrders[sort.selectedSortOrder] ?: false
            MusicBrowserList(
                filtered.totalNumberOfItems,
                filtered.items.sortedWith { lhs, rhs ->
                    // Reverse the comparison when the stored flag is false or missing.
                    lhs.compare(rhs, sort.selectedSortOrder) * (if (ascending) 1 else -1)
                },
            )
        }
    }

    override fun setSortOption(sortOption: MenuItem<TidalBrowserSortOrder>) {
        // Load the sort orders from the store.
        val page = pages[selectedPageIndex.value]
        // This is read directly from the store, not from the observed flow.
        val stored = prefsUseCases.get(page.sortPreference)
        // If the selected sort order is the same as the stored sort order then
        // flip the ascending/descending sort if possible.
        val updatedMap = if (sortOption.id == stored.selectedSortOrder) {
            // For example, if the stored selection is Title with Title mapped to true, choosing
            // Title again stores false. If Title has no entry, let yields null and the map is kept
            // unchanged. Choosing a different option only selects it and keeps its stored
            // direction.
            stored.sortOrders[sortOption.id]?.let { value ->
                stored.sortOrders.plus(sortOption.id to !value)
            }
        } else {
            null
        } ?: stored.sortOrders
        // browserFlow and sortOptions see this change only through observePreference for the same
        // key.
        prefsUseCases.set(
            page.sortPreference,
            TidalBrowserSort (
                sortOrders = updatedMap,
                selectedSortOrder = sortOption.id
            ))
    }
}
