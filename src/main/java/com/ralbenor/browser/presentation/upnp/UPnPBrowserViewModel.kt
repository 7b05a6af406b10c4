/*
 * Runs a UPnP music browser for one product by turning a stack of content flows into a single
 * `BrowserState` that the UI observes. At startup it starts discovery and restores the current
 * path: parent levels go on `browseStack` and the deepest level becomes the active flow. It then
 * merges that flow with the sort preferences, the text filter and two animation flags to rebuild
 * the state. UI events go through `onEvent`, which pushes or pops levels, swaps the active flow,
 * plays items or writes preferences, and those preferences flow back in through observers.
 * Discovery stops in `onCleared`.
 */
package com.ralbenor.browser.presentation.upnp

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import com.common.ralbenor.extensions.NO_OP
import com.prirador.domain.entities.MusicBrowser
import com.prirador.domain.entities.appsettings.BrowserSort
import com.prirador.domain.entities.appsettings.BrowserSort.Alphabetical
import com.prirador.domain.entities.appsettings.BrowserSort.ArtistDescending
import com.prirador.domain.entities.appsettings.BrowserSort.NameAscending
import com.prirador.domain.entities.appsettings.BrowserSort.NameDescending
import com.prirador.domain.entities.appsettings.BrowserSort.Server
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.sort.SortType
import com.prirador.domain.entities.upnp.UPnPContent
import com.prirador.domain.entities.upnp.UPnPItem
import com.prirador.domain.entities.upnp.UPnPItem.Type
import com.prirador.domain.usecases.PersistentStoreUseCases
import com.prirador.domain.usecases.PersistentStoreUseCases.BooleanPreference
import com.prirador.domain.usecases.PersistentStoreUseCases.BrowserSortOrderPreference
import com.prirador.domain.usecases.PersistentStoreUseCases.BrowserViewSizePreference
import com.prirador.domain.usecases.UPnPUseCases
import com.prirador.domain.utils.ResourceUtils
import com.ralbenor.browser.R
import com.ralbenor.browser.presentation.shared.BrowserEvent
import com.ralbenor.browser.presentation.shared.BrowserSection
import com.ralbenor.browser.presentation.shared.BrowserState
import com.ralbenor.browser.presentation.shared.ListState
import com.ralbenor.shareduicompose.presentation.animations.BrowserAnimation
import com.ralbenor.shareduicompose.presentation.animations.BrowserAnimation.FadeIn
import com.ralbenor.shareduicompose.presentation.animations.BrowserAnimation.SlideOutBack
import com.ralbenor.shareduicompose.presentation.animations.BrowserAnimation.SlideOutForwards
import com.ralbenor.shareduicompose.presentation.utils.nextBrowserViewSize
import com.ralbenor.util.StringUtils
import com.ralbenor.util.StringUtilsKt
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

class UPnPBrowserViewModel(val productId: ProductId, private val musicBrowser: MusicBrowser): ViewModel(), KoinComponent {

    private val uPnPUseCases: UPnPUseCases by inject()
    private val prefsUseCases: PersistentStoreUseCases = get()

    internal val resourceUtils: ResourceUtils = get()

    /**
     * Parent levels, with the deepest one last; its size is reported as the state's `depth`.
     */
    private val browseStack = mutableListOf<BrowseState>()
    /**
     * Holds a flow of flows so that navigation can swap the source; it stays empty until the init
     * coroutine assigns the restored level.
     */
    private val uPnPContent = MutableStateFlow<Flow<UPnPContent>>(flowOf())
    /**
     * Sort for content types that have no stored preference; it is kept only in memory.
     */
    private val defaultSortOrder = MutableStateFlow(NameAscending)
    private val filter = MutableStateFlow("")
    /**
     * While this flag or `animatingList` is true, the content combine skips rebuilding the state.
     */
    private val animatingItem = MutableStateFlow(false)
    private val animatingList = MutableStateFlow(false)
    /**
     * Last reported scroll position; it is saved into `BrowseState` on navigation and copied into
     * each rebuilt state.
     */
    internal var firstVisibleItem: ListState = ListState()

    val state = MutableStateFlow(
        BrowserState<UPnPItem>(
            loading = true,
            message = resourceUtils.getString(R.string.ui_str_nstream_browser_no_results)
        )
    )

    init {
        // Paired with `stopDiscovery` in `onCleared`.
        uPnPUseCases.startDiscovery(productId)

        viewModelScope.launch {

            // The path must be non-null and have at least one level, and null emissions are
            // dropped from each level. With three levels, the first two go onto the stack and the
            // third becomes the active content.
            val currentContent = uPnPUseCases.getCurrentPath(productId, musicBrowser)!!.map { it.filterNotNull() }
            // Restored levels get no filter and a fresh scroll position.
            browseStack.addAll(currentContent.take(currentContent.size - 1).map { BrowseState(it, "", ListState()) })
            uPnPContent.value = currentContent.last()

            // An unset alphabetical preference counts as false and gives `Server`, while unset
            // album or artist orders become `NameAscending`.
            val sortOrderFlow = combine(
                prefsUseCases.observePreference(BooleanPreference.BROWSER_SORT_ALPHABETICAL).asFlow(),
                prefsUseCases.observePreference(BrowserSortOrderPreference.BROWSER_SORT_ORDER_ALBUMS).asFlow(),
                prefsUseCases.observePreference(BrowserSortOrderPreference.BROWSER_SORT_ORDER_ARTISTS).asFlow(),
                defaultSortOrder
            ) { isAlphabetical, albums, artists, default -> SortOrder(if (isAlphabetical == true) Alphabetical else Server, albums ?: NameAscending, artists ?: NameAscending, default) }

            // `transformLatest` cancels collection of the previous content flow whenever a new one
            // is assigned. `combine` emits only after every input, including the active content
            // flow, has produced a value.
            combine(uPnPContent.transformLatest { emitAll(it) }, sortOrderFlow, filter, animatingItem, animatingList) { content, sortOrder, filter, animatingItem, animatingList ->

                if (!animatingItem && !animatingList) {

                    // Matching ignores case and checks the raw title and, when `titleRes` is
                    // nonzero, the resolved resource string as well.
                    val filteredContent = if (filter.isNotEmpty()) content.content.filter { it.title.contains(filter, true) || (it.titleRes != 0 && resourceUtils.getString(it.titleRes).contains(filter, true)) } else content.content
                    // The content's sort type decides which preference applies, and
                    // `SortType.None` always keeps server order.
                    val currentSortOrder = when (content.sortType) {
                        SortType.None -> Server
                        SortType.Server -> sortOrder.uPnP
                        SortType.Albums -> sortOrder.albums
                        SortType.Artists -> sortOrder.artists
                        else -> sortOrder.default
                    }
                    // The three name-based orders sort by the displayed title, and every other
                    // order sorts by subtitle.
                    val sortedContent = when (currentSortOrder) {
                        Server -> filteredContent
                        Alphabetical, NameAscending, NameDescending -> {
                            val byTitle = filteredContent.sortedWith { o1: UPnPItem, o2: UPnPItem ->
                                StringUtils.backwardNonAlphaCaseInsensitiveCompare(
                                    if (o1.titleRes == 0) o1.title else resourceUtils.getString(o1.titleRes),
                                    if (o2.titleRes == 0) o2.title else resourceUtils.getString(o2.titleRes)
                                )
                            }
                            // Descending order is the ascending result reversed.
                            if (currentSortOrder == NameDescending) byTitle.reversed() else byTitle
                        }
                        else -> {
                            val bySubtitle = filteredContent.sortedWith { o1: UPnPItem, o2: UPnPItem -> StringUtils.backwardNonAlphaCaseInsensitiveCompare(o1.subtitle, o2.subtitle) }
                            if (currentSortOrder == ArtistDescending) bySubtitle.reversed() else bySubtitle
                        }
                    }
                    // sections are only shown for server content sorted alphabetically
                    val serverSort = content.sortType == SortType.Server && sortOrder.uPnP == Alphabetical
                    // Uses the unfiltered item count, so 51 items with no filter under
                    // alphabetical server sort get section headers, while 50 items, or any active
                    // filter, give one section.
                    val bigList = content.content.size > minRowsForSections && filter.isEmpty() && serverSort

                    state.update {
                        // The title falls back to `getTitle()` when the item has neither a
                        // resource nor text. Progress is loaded items divided by total, for
                        // example 40 of 200 gives 0.2, and it is 0 when the total is unknown.
                        it.copy(
                            title = content.item.let { if (it.titleRes == 0) it.title.ifEmpty { getTitle() } else resourceUtils.getString(it.titleRes) },
                            sortType = content.sortType,
                            sortOrder = currentSortOrder,
                            content = if (bigList) BrowserSection.createSections(sortedContent) { StringUtilsKt.sectionHeaderForString(it.title) } else listOf(BrowserSection(sortedContent)),
                            filter = filter,
                            loading = content.loading,
                            progress = if (content.totalCount > 0) content.content.size.toFloat() / content.totalCount else 0f,
                            animation = FadeIn,
                            listState = firstVisibleItem,
                            depth = browseStack.size,
                            item = when (content.item.type) {
                                // Device and genre levels expose no item, and only album levels
                                // open the item screen.
                                Type.Devices, Type.Genres -> null
                                else -> content.item
                            },
                            showItemScreen = content.item.type == Type.Album
                        )
                    }
                }

            }.collect()

        }

        // prefs
        viewModelScope.launch {
            // When the chosen size preference is unset, the current size is kept.
            combine(
                prefsUseCases.observePreference(BooleanPreference.BROWSER_IS_GRID).asFlow(),
                prefsUseCases.observePreference(BrowserViewSizePreference.BROWSER_VIEW_SIZE_GRID).asFlow(),
                prefsUseCases.observePreference(BrowserViewSizePreference.BROWSER_VIEW_SIZE_LIST).asFlow()
            ) { isGrid, gridItemSize, listItemSize ->
                state.update {
                    it.copy(
                        isGrid = isGrid == true,
                        size = (if (isGrid == true) gridItemSize else listItemSize) ?: it.size)
                }
            }.collect()
        }

    }

    /**
     * Servers heading whose wording depends on which music browser was passed in.
     */
    internal fun getTitle() = resourceUtils.getString(if (musicBrowser == MusicBrowser.Leo) R.string.ui_str_nstream_servers_title else R.string.ui_str_nstream_heading_upnp_servers)

    override fun onCleared() {
        super.onCleared()
        uPnPUseCases.stopDiscovery(productId)
    }

    fun onEvent(event: BrowserEvent<UPnPItem>) {
        when (event) {
            is BrowserEvent.OnBackPressed -> showParent()
            is BrowserEvent.OnItemSelected -> itemSelected(event.item, event.content)
            is BrowserEvent.OnPlayPressed -> uPnPUseCases.play(productId, event.item)
            is BrowserEvent.OnFilterChanged -> filter.value = event.filter
            is BrowserEvent.OnListAnimatingChanged -> animatingList.value = event.animating
            is BrowserEvent.OnItemAnimatingChanged -> animatingItem.value = event.animating
            is BrowserEvent.OnSortSelected -> sortSelected(event.sort)
            is BrowserEvent.OnGridIconClicked -> gridListIconClicked(true)
            is BrowserEvent.OnListIconClicked -> gridListIconClicked(false)
            is BrowserEvent.OnFirstVisibleItemChanged -> firstVisibleItem = ListState(event.item, event.offset)
            else -> NO_OP
        }
    }

    /**
     * Sets `animatingList` before swapping the flow, so the new content is not rendered until the
     * UI reports the list animation finished with `OnListAnimatingChanged`. The filter passed in
     * is restored along with the scroll position.
     */
    private fun showContent(content: Flow<UPnPContent>, listState: ListState, filter: String, animation: BrowserAnimation) {
        animatingList.value = true
        state.update { it.copy(showItemScreen = false, loading = true, animation = animation) }
        uPnPContent.value = content
        firstVisibleItem = listState
        this.filter.value = filter
    }

    /**
     * `selectParent` is called even when the stack is empty; a popped level brings back its saved
     * filter and scroll position.
     */
    private fun showParent() {
        uPnPUseCases.selectParent(productId)
        browseStack.removeLastOrNull()?.let {
            showContent(it.content, it.listState, it.filter, SlideOutBack)
        }
    }

    /**
     * Tracks start playback within the given list. Any other type saves the current flow, filter
     * and scroll, then opens the child with no filter and scroll reset to the top.
     */
    private fun itemSelected(item: UPnPItem, content: List<UPnPItem>) {
        if (item.type == UPnPItem.Type.Track) {
            uPnPUseCases.playFrom(productId, item, content)
        } else {
            browseStack.add(BrowseState(uPnPContent.value, filter.value, firstVisibleItem))
            showContent(uPnPUseCases.selectItem(productId, item).filterNotNull(), ListState(), "", SlideOutForwards)
        }
    }

    suspend fun getArtwork(item: UPnPItem) {
        uPnPUseCases.getArtwork(productId, item)
    }

    /**
     * Server content stores only a boolean, so any choice other than `Alphabetical` is saved as
     * false and reads back as `Server`. Preference writes return to the state through the
     * observers in `init`.
     */
    private fun sortSelected(sort: BrowserSort) {
        when (state.value.sortType) {
            SortType.Server -> prefsUseCases.set(BooleanPreference.BROWSER_SORT_ALPHABETICAL, sort == Alphabetical)
            SortType.Albums -> prefsUseCases.set(BrowserSortOrderPreference.BROWSER_SORT_ORDER_ALBUMS, sort)
            SortType.Artists -> prefsUseCases.set(BrowserSortOrderPreference.BROWSER_SORT_ORDER_ARTISTS, sort)
            else -> defaultSortOrder.value = sort
        }
    }

    /**
     * Choosing a different mode switches to it, and choosing the mode already shown cycles its
     * item size instead.
     */
    private fun gridListIconClicked(isGrid: Boolean) {
        if (!setIsGrid(isGrid)) setItemSize(isGrid)
    }

    /**
     * Returns true when the stored mode differed. An unset preference never equals the requested
     * value, so it counts as a change.
     */
    private fun setIsGrid(isGrid: Boolean): Boolean {
        val currentIsGrid = prefsUseCases.get(BooleanPreference.BROWSER_IS_GRID)
        prefsUseCases.set(BooleanPreference.BROWSER_IS_GRID, isGrid)
        return currentIsGrid != isGrid
    }

    /**
     * Grid and list keep separate sizes, and only the one for the given mode advances.
     */
    private fun setItemSize(isGrid: Boolean) {
        val key = if (isGrid) BrowserViewSizePreference.BROWSER_VIEW_SIZE_GRID else BrowserViewSizePreference.BROWSER_VIEW_SIZE_LIST
        val nextValue = nextBrowserViewSize(prefsUseCases.get(key))
        prefsUseCases.set(key, nextValue)
    }

    /**
     * Snapshot of a level left behind, restored by `showParent`.
     */
    private data class BrowseState(val content: Flow<UPnPContent>, val filter: String, val listState: ListState)

    /**
     * Builds this view model with the given product and browser whatever class is requested.
     */
    class Factory(private val productId: ProductId, private val musicBrowser: MusicBrowser): ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return UPnPBrowserViewModel(productId, musicBrowser) as T
        }
    }

    /**
     * Current orders for each content kind; `uPnP` is either `Alphabetical` or `Server`.
     */
    internal data class SortOrder(val uPnP: BrowserSort = Server,
                                val albums: BrowserSort = NameAscending,
                                val artists: BrowserSort = NameAscending,
                                val default: BrowserSort = NameAscending)

    companion object  {
        /**
         * A list must exceed this count before it is split into sections.
         */
        private const val minRowsForSections = 50
    }

}
