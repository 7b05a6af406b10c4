/*
 * Backs a paged list screen of editorial playlists, albums or tracks for one editorial type and
 * category. The list type picks, once at construction, which use-case call a BrowserPager makes
 * for each page index. The pager's flow is cached in viewModelScope and exposed as content. Filter
 * text goes to the pager, and selecting a track hands playback to the use cases together with the
 * playTracks callback.
 */
package com.ralbenor.tidalbrowser.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.ralbenor.musicbrowser.domain.MusicBrowserList
import com.ralbenor.musicbrowser.ui.ScrollPosition
import com.ralbenor.musicbrowser.viewmodels.BrowserPager
import com.ralbenor.musicbrowser.viewmodels.ListViewModel
import com.ralbenor.tidalbrowser.domain.MusicBrowserTidalItem
import com.ralbenor.tidalbrowser.domain.MusicBrowserTidalTrack
import com.ralbenor.tidalbrowser.domain.TidalBrowserUseCases
import com.ralbenor.tidallib.data.model.enums.TidalEditorialTypes
import com.ralbenor.tidallib.data.model.enums.TidalListType
import kotlinx.coroutines.flow.Flow
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class TidalListViewModel(
    private val editorialType: TidalEditorialTypes,
    private val category: String,
    listType: TidalListType,
    playable: (MusicBrowserTidalTrack) -> Boolean,
    private val playTracks: (List<MusicBrowserTidalTrack>, MusicBrowserTidalTrack?) -> Unit) : ViewModel(), ListViewModel<MusicBrowserTidalItem>, KoinComponent{

    /**
     * Resolved lazily through Koin on first access, which happens inside the pager lambdas or
     * onItemSelected.
     */
    private val tidalBrowserUseCases by inject<TidalBrowserUseCases>()

    /**
     * listType is not stored; it only chooses this loader. A null use-case result stays null
     * rather than becoming an empty list.
     */
    private val page: BrowserPager<MusicBrowserTidalItem> = when(listType) {
        TidalListType.Playlists -> BrowserPager { index ->
            tidalBrowserUseCases.editorialPlaylists(
                editorialType,
                category,
                index
            )?.let { MusicBrowserList(it.totalNumberOfItems, it.items) }
        }
        TidalListType.Albums -> BrowserPager { index -> tidalBrowserUseCases.editorialAlbums(editorialType, category, index)?.let { MusicBrowserList(it.totalNumberOfItems, it.items) } }
        // Tracks that fail the playable check are copied with playable set to false instead of
        // being dropped, so page contents and totals still match the source.
        TidalListType.Tracks -> BrowserPager { index -> tidalBrowserUseCases.editorialTracks(editorialType, category, index)?.let {
            // Tracks rejected by the playable check are flagged as not playable
            val items = it.items.map{ track ->
                if (!playable(track)) track.copy(playable = false) else track
            }
            MusicBrowserList(it.totalNumberOfItems, items)
        } }
    }

    /**
     * Starts at the top and is writable, so the screen can save and restore its position here.
     */
    override var scrollPosition: ScrollPosition = ScrollPosition(0, 0)

    /**
     * cachedIn keeps loaded pages while the view model lives, so a new collector does not reload
     * them.
     */
    override val content: Flow<PagingData<MusicBrowserTidalItem>> = page.flow.cachedIn(viewModelScope)

    override fun setFilter(filter: String) {
        page.setFilter {
            it.filter(filter)
        }
    }

    override fun onItemSelected(item: MusicBrowserTidalItem) {
        // Only tracks start playback; any other item is ignored.
        when (item) {
            is MusicBrowserTidalTrack -> tidalBrowserUseCases.playEditorialTracks(editorialType, category, item, playTracks)
            else -> null
        }
    }

    companion object {
        /**
         * valueOf throws IllegalArgumentException when either string is not an exact enum constant
         * name.
         */
        fun Factory(editorialType: String, category: String, listType: String, playable: (MusicBrowserTidalTrack) -> Boolean, playTracks: (List<MusicBrowserTidalTrack>, MusicBrowserTidalTrack?) -> Unit) = viewModelFactory {
            initializer {
                TidalListViewModel(
                    TidalEditorialTypes.valueOf(editorialType),
                    category,
                    TidalListType.valueOf(listType),
                    playable,
                    playTracks
                )
            }
        }
    }
}
