/*
 * Lists featured editorial Tidal content of one list type, split into three category tabs that
 * each load their items page by page through the injected use cases. Each category gets its own
 * pager, and the pager's flow is cached in the view model's scope and exposed by tab index next to
 * a matching title. A text filter is pushed to every pager at once. The tab index recorded by
 * setPage decides which category is used when a selected track is played.
 */
package com.ralbenor.tidalbrowser.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.paging.PagingData
import androidx.paging.cachedIn

import com.ralbenor.musicbrowser.domain.MusicBrowserList
import com.ralbenor.musicbrowser.ui.ScrollPosition
import com.ralbenor.musicbrowser.viewmodels.BrowserPager
import com.ralbenor.musicbrowser.viewmodels.PagerViewModel
import com.prirador.domain.entities.appsettings.TidalBrowserSortOrder
import com.ralbenor.tidalbrowser.R
import com.ralbenor.tidalbrowser.domain.MusicBrowserTidalItem
import com.ralbenor.tidalbrowser.domain.MusicBrowserTidalTrack
import com.ralbenor.tidalbrowser.domain.TidalBrowserUseCases
import com.ralbenor.tidallib.data.model.enums.TidalCategory
import com.ralbenor.tidallib.data.model.enums.TidalEditorialTypes
import com.ralbenor.tidallib.data.model.enums.TidalListType

import kotlinx.coroutines.flow.Flow

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class FeaturedViewModel(
    type: TidalListType,
    private val playable: (MusicBrowserTidalTrack) -> Boolean,
    private val playTracks: (List<MusicBrowserTidalTrack>, MusicBrowserTidalTrack) -> Unit,
) : ViewModel(), PagerViewModel<MusicBrowserTidalItem, TidalBrowserSortOrder>, KoinComponent {

    companion object {

        /**
         * The type string must exactly match a TidalListType constant name, because valueOf throws
         * IllegalArgumentException for any other value.
         */
        fun Factory(
            type: String,
            playable: (MusicBrowserTidalTrack) -> Boolean,
            playTracks: (List<MusicBrowserTidalTrack>, MusicBrowserTidalTrack) -> Unit,
        ): ViewModelProvider.Factory = viewModelFactory {
            initializer { FeaturedViewModel(TidalListType.valueOf(type), playable, playTracks) }
        }
    }

    private val tidalBrowserUseCases: TidalBrowserUseCases by inject()
    /**
     * The order of categories must stay aligned with titles, since index i of pages, pagingFlow,
     * titles and selectedPageIndex all refer to the same category. For example, for Playlists,
     * index 2 is the Exclusive category.
     */
    private val categories = when (type) {
        TidalListType.Playlists -> listOf(TidalCategory.New, TidalCategory.Recommended, TidalCategory.Exclusive)
        else -> listOf(TidalCategory.New, TidalCategory.Recommended, TidalCategory.Top)
    }
    /**
     * Pagers are built when the view model is constructed, but a pager's lambda only reaches the
     * lazily injected use cases once a page is actually loaded.
     */
    private val pages = categories.map { page(type, it.name) }

    override val titles = when (type) {
        TidalListType.Playlists -> listOf(
            R.string.ui_str_nstream_tidal_new_title,
            R.string.ui_str_nstream_tidal_recommended_title,
            R.string.ui_str_nstream_tidal_exclusive_title
        )
        else -> listOf(
            R.string.ui_str_nstream_tidal_new_title,
            R.string.ui_str_nstream_tidal_recommended_title,
            R.string.ui_str_nstream_tidal_top_title
        )
    }

    /**
     * cachedIn keeps each tab's loaded pages while the view model lives, so collecting the flow
     * again reuses the data instead of reloading it.
     */
    override val pagingFlow: List<Flow<PagingData<MusicBrowserTidalItem>>> =
        pages.map { it.flow.cachedIn(viewModelScope) }
    override val browserFlow = null

    override var scrollPosition: ScrollPosition = ScrollPosition(0, 0)

    private var selectedPageIndex = 0

    /**
     * If the use case returns null for an offset, the lambda also returns null instead of a
     * MusicBrowserList.
     */
    private fun page(type: TidalListType, category: String): BrowserPager<MusicBrowserTidalItem> = when (type) {
        TidalListType.Playlists -> BrowserPager<MusicBrowserTidalItem> { offset ->
            tidalBrowserUseCases.editorialPlaylists(TidalEditorialTypes.FEATURED, category, offset)?.let {
                MusicBrowserList(it.totalNumberOfItems, it.items)
            }
        }
        TidalListType.Albums -> BrowserPager<MusicBrowserTidalItem> { offset ->
            tidalBrowserUseCases.editorialAlbums(TidalEditorialTypes.FEATURED, category, offset)?.let {
                MusicBrowserList(it.totalNumberOfItems, it.items)
            }
        }
        TidalListType.Tracks -> BrowserPager<MusicBrowserTidalItem> { offset ->
            tidalBrowserUseCases.editorialTracks(TidalEditorialTypes.FEATURED, category, offset)
                ?.let { page ->
                    // Tracks the caller cannot play are marked as not playable
                    MusicBrowserList(page.totalNumberOfItems, page.items.map { track ->
                        if (!playable.invoke(track))
                            track.copy(playable = false)
                        else
                            track
                    })
                }
        }
    }

    /**
     * Every pager gets the filter, not only the visible one, so switching tabs keeps the same
     * filtered view.
     */
    override fun setFilter(filter: String) {
        pages.forEach { page ->
            page.setFilter { it.filter(filter) }
        }
    }

    /**
     * The index is stored without a range check. Only onItemSelected reads it, and it indexes
     * categories with it.
     */
    override fun setPage(pageIndex: Int) {
        this.selectedPageIndex = pageIndex
    }

    /**
     * Items that are not tracks are ignored. For a track on tab 1, playback is requested for the
     * Recommended category, with the tapped track and the playTracks callback passed to the use
     * case.
     */
    override fun onItemSelected(item: MusicBrowserTidalItem) {
        if (item is MusicBrowserTidalTrack)
            tidalBrowserUseCases.playEditorialTracks(TidalEditorialTypes.FEATURED,
                categories[selectedPageIndex].name, item, playTracks)
    }
}
