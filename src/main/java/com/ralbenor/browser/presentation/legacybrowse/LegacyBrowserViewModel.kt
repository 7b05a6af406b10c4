/*
 * Drives a browse screen for one product and one legacy input (USB, UPnP or Radio), turning
 * use-case and preference data into a single BrowserState stream. Collecting `state` starts the
 * work: it watches the connection, copies each browse path the use cases emit into `path`, and
 * rebuilds the list whenever the path, sort preference, filter or animation flag changes.
 * `onEvent` handles navigation by pushing and popping snapshots of path, filter and scroll
 * position on `browseStack`. Navigation coroutines run one at a time through `job`, and the scroll
 * position is attached to each emitted state.
 */
package com.ralbenor.browser.presentation.legacybrowse

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope

import com.common.ralbenor.extensions.NO_OP
import com.prirador.domain.entities.appsettings.BrowserSort
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.legacybrowse.BrowseItem
import com.prirador.domain.entities.legacybrowse.BrowseItemType
import com.prirador.domain.entities.legacybrowse.BrowsePath
import com.prirador.domain.entities.legacybrowse.LegacyBrowseInput
import com.prirador.domain.entities.legacybrowse.LegacyBrowseState
import com.prirador.domain.usecases.LegacyBrowseUseCases
import com.prirador.domain.usecases.PersistentStoreUseCases
import com.prirador.domain.usecases.PersistentStoreUseCases.BooleanPreference
import com.prirador.domain.usecases.PersistentStoreUseCases.BrowserViewSizePreference
import com.prirador.domain.utils.ResourceUtils
import com.ralbenor.browser.R
import com.ralbenor.browser.presentation.shared.BrowserEvent
import com.ralbenor.browser.presentation.shared.BrowserSection
import com.ralbenor.browser.presentation.shared.BrowserState
import com.ralbenor.browser.presentation.shared.ListState
import com.ralbenor.shareduicompose.presentation.animations.BrowserAnimation
import com.ralbenor.shareduicompose.presentation.utils.nextBrowserViewSize
import com.ralbenor.util.StringUtils
import com.ralbenor.util.StringUtilsKt

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.update

import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * Gets its use cases and resource helper from Koin through `get()`, so the Koin graph must be
 * ready before construction.
 */
class LegacyBrowserViewModel(
    val productId: ProductId,
    val input: LegacyBrowseInput
) : ViewModel(), KoinComponent {
    private val legacyBrowseUseCases: LegacyBrowseUseCases = get()
    private val prefsUseCases: PersistentStoreUseCases = get()
    private val resourceUtils: ResourceUtils = get()

    /**
     * Working screen state that the collectors inside `state` write to; it starts as loading.
     */
    private val _state = MutableStateFlow(BrowserState<BrowseItem>(loading = true))
    /**
     * Current path. It is reset to an empty BrowsePath while a new one loads, and the list is
     * rebuilt only for paths whose pathId is non-null.
     */
    private val path = MutableStateFlow(BrowsePath())
    private val filter = MutableStateFlow("")
    /**
     * While true, the list rebuild in `state` is skipped. `updateState` sets it and
     * `OnListAnimatingChanged` clears it.
     */
    private val animating = MutableStateFlow(false)
    /**
     * Scroll position as a plain var rather than a flow, so changing it emits nothing by itself.
     * It only reaches the UI with the next `_state` emission.
     */
    private var firstVisibleItem = ListState()
    /**
     * Snapshot pushed when entering a directory and popped on back, so returning restores the
     * path, filter and scroll without a reload.
     */
    private data class BrowseState(
        val path: BrowsePath = BrowsePath(),
        val filter: String = "",
        val listState: ListState = ListState()
    )
    private val browseStack = mutableListOf<BrowseState>()
    /**
     * The single navigation coroutine. Each new navigation cancels the previous one, so a late
     * result cannot overwrite a newer path.
     */
    private var job: Job? = null

    /**
     * Cold flow: each new collection repeats the setup and starts four collectors, which stop when
     * collection stops. Coroutines placed in `job` run in viewModelScope and can outlive it.
     */
    val state: Flow<BrowserState<BrowseItem>> = channelFlow {
        // Path and scroll are captured before `path` is reset below, so a reconnect to the same
        // path can restore them.
        val prevPath = path.value
        val prevFirstVisibleItem = firstVisibleItem
        val title = resourceUtils.getString(
            when (input) {
                LegacyBrowseInput.USB -> R.string.ui_str_nstream_heading_usb
                LegacyBrowseInput.UPnP -> R.string.ui_str_nstream_heading_upnp_servers
                LegacyBrowseInput.Radio -> R.string.ui_str_nstream_heading_iradio_stations
            }
        )
        _state.update { it.copy(title = title, showItemScreen = false, loading = true) }
        path.update { BrowsePath() }


        launch {
            legacyBrowseUseCases.browseState(productId, input).distinctUntilChanged().collect { browseState ->
                when (browseState) {
                    is LegacyBrowseState.Connecting -> _state.update { it.copy(loading = true) }
                    is LegacyBrowseState.Connected -> {
                        // The connect handling runs in viewModelScope as `job`, replacing any
                        // navigation still in flight.
                        job?.cancel()
                        job = viewModelScope.launch {
                            // A null current path ends the coroutine and leaves the state loading.
                            val currentPathId = legacyBrowseUseCases.getCurrentPath(productId, input) ?: return@launch
                            // Still on the same path: restore the previous position instead of starting over
                            if (prevPath.pathId == currentPathId.pathId) {
                                firstVisibleItem = prevFirstVisibleItem
                                path.update { prevPath }
                                // The return value is discarded; `path` is filled only by the
                                // `browsePath` collector.
                                legacyBrowseUseCases.getPathDetails(productId, input, prevPath)
                            } else {
                                // The device is on a different path, so the saved snapshots no
                                // longer match and are dropped.
                                browseStack.clear()
                                _state.update { it.copy(depth = currentPathId.depth) }
                                legacyBrowseUseCases.getPathDetails(
                                    productId,
                                    input,
                                    currentPathId
                                )
                            }
                        }
                    }
                    is LegacyBrowseState.Disconnected -> _state.update {
                        // Disconnecting clears loading and shows a message chosen by the reason.
                        it.copy(
                            loading = false,
                            connected = false,
                            message = resourceUtils.getString(
                                when (browseState.reason) {
                                    LegacyBrowseState.Reason.Empty -> R.string.ui_str_unitilib_usb_connect_usb
                                    LegacyBrowseState.Reason.Unreadable -> R.string.ui_str_unitilib_usb_cannot_read_usb
                                    LegacyBrowseState.Reason.UnreadableHub -> R.string.ui_str_unitilib_usb_cannot_read_usb_hub
                                }
                            )
                        )
                    }
                }
            }
        }
        launch {
            // Each emitted BrowsePath replaces `path` whole.
            legacyBrowseUseCases.browsePath(productId, input).collect {
                path.update { _ -> it }
            }
        }
        launch {
            // Runs whenever any of the four inputs emits. With no pathId, or while animating,
            // `_state` is left untouched.
            combine(
                path,
                prefsUseCases.observePreference(BooleanPreference.BROWSER_SORT_ALPHABETICAL)
                    .asFlow(),
                filter,
                animating
            ) { path, isAlphabetical, filter, animating ->
                if (path.pathId != null && !animating) {
                    // Case-insensitive substring match on the item name. An empty filter keeps
                    // every item.
                    val filteredItems =
                        if (filter.isNotEmpty()) path.items.filter { it.name.contains(filter, true) } else path.items
                    val sortedItems = filteredItems.let {
                        // A null preference counts as server order.
                        if (isAlphabetical == true) {
                            it.sortedWith(
                                Comparator { a, b ->
                                    StringUtils.backwardNonAlphaCaseInsensitiveCompare(
                                        a.name,
                                        b.name
                                    )
                                }
                            )
                        } else it
                    }
                    // Sections need more than 50 items in the unfiltered path, no filter and
                    // alphabetical sort. For example, 60 items sorted alphabetically get sections,
                    // but typing any filter collapses them into one section.
                    val sections = if (
                        path.items.size > minRowsForSections &&
                        filter.isEmpty() &&
                        isAlphabetical == true
                    ) {
                        BrowserSection.createSections(
                            items = sortedItems,
                            sectionHeader = { StringUtilsKt.sectionHeaderForString(it.name) }
                        )
                    } else {
                        listOf(BrowserSection(sortedItems))
                    }
                    // Fraction of the path's items already loaded: 25 of 100 gives 0.25. A count
                    // of 0 gives 0 and avoids dividing by zero.
                    val progress = if (path.count > 0) {
                        path.items.size.toFloat() / path.count.toFloat()
                    } else 0f

                    _state.update {
                        it.copy(
                            animation = BrowserAnimation.FadeIn,
                            sortOrder =
                            if (isAlphabetical == true) BrowserSort.Alphabetical else BrowserSort.Server,
                            depth = path.depth,
                            title = path.title,
                            content = sections,
                            filter = filter,
                            message = path.message,
                            showItemScreen = path.type == BrowseItemType.Album,
                            loading = false,
                            connected = true,
                            progress = progress
                        )
                    }
                }
            }.collect()
        }

        launch {
            // Picks the grid or list size to match the layout. A null size keeps the current one.
            combine(
                prefsUseCases.observePreference(BooleanPreference.BROWSER_IS_GRID).asFlow(),
                prefsUseCases.observePreference(BrowserViewSizePreference.BROWSER_VIEW_SIZE_GRID)
                    .asFlow(),
                prefsUseCases.observePreference(BrowserViewSizePreference.BROWSER_VIEW_SIZE_LIST)
                    .asFlow()
            ) { isGrid, gridSize, listSize ->
                _state.update {
                    it.copy(
                        isGrid = isGrid == true,
                        size = (if (isGrid == true) gridSize else listSize) ?: it.size
                    )
                }
            }.collect()
        }


        // Forwards every `_state` value with the latest scroll position. The result of trySend is
        // ignored.
        _state.collect {
            trySend(
                it.copy(
                    listState = firstVisibleItem
                )
            )
        }
    }


    fun onEvent(event: BrowserEvent<BrowseItem>) {
        when (event) {
            BrowserEvent.OnBackPressed -> {
                // With no pathId, for example while a path is still loading, back does nothing.
                path.value.pathId?.let {
                    job?.cancel()
                    job = viewModelScope.launch {
                        // Resets the state and blocks rebuilding before the parent path is
                        // requested.
                        updateState(true)
                        // Called before the stack is checked, so it runs whether or not a snapshot
                        // is restored.
                        val newPath = legacyBrowseUseCases.getParentPath(productId, input)
                        // A saved snapshot restores path, filter and scroll from memory. Only with
                        // an empty stack are details fetched for the parent, when one exists.
                        browseStack.removeLastOrNull()?.let {
                            firstVisibleItem = it.listState
                            path.update { _ -> it.path }
                            filter.update { _ -> it.filter }
                        } ?: newPath?.let { legacyBrowseUseCases.getPathDetails(productId, input, it) }
                    }
                }
            }
            is BrowserEvent.OnItemSelected -> {
                val itemPath = event.item.path
                when (event.item.type) {
                    BrowseItemType.Directory -> {
                        // Pushed before `updateState` clears the path and filter, so the snapshot
                        // holds the values being left.
                        browseStack.add(BrowseState(path.value, filter.value, firstVisibleItem))
                        updateState(false)
                        job?.cancel()
                        job = viewModelScope.launch {
                            // If `getPath` returns null, the screen stays loading and the pushed
                            // snapshot remains.
                            val newPath = legacyBrowseUseCases.getPath(productId, input, itemPath) ?: return@launch
                            legacyBrowseUseCases.getPathDetails(productId, input, newPath)
                        }
                    }

                    else -> {
                        // Playback runs outside `job`, so later navigation does not cancel it.
                        viewModelScope.launch { legacyBrowseUseCases.play(productId, input, itemPath) }
                    }
                }
            }
            is BrowserEvent.OnSortSelected -> {
                when (event.sort) {
                    // Only these two sorts are stored: true for alphabetical, false for server
                    // order.
                    BrowserSort.Alphabetical, BrowserSort.Server -> {
                        prefsUseCases.set(
                            BooleanPreference.BROWSER_SORT_ALPHABETICAL,
                            event.sort == BrowserSort.Alphabetical
                        )
                    }
                    else -> NO_OP
                }
            }
            BrowserEvent.OnGridIconClicked -> {
                // If grid is already on, clicking grid again changes the grid size instead.
                setIsGrid(true).let { isGridUpdated ->
                    if (!isGridUpdated) setItemSize(true)
                }
            }
            BrowserEvent.OnListIconClicked -> {
                setIsGrid(false).let { isGridUpdated ->
                    if (!isGridUpdated) setItemSize(false)
                }
            }
            is BrowserEvent.OnFilterChanged -> filter.update { _ -> event.filter }
            is BrowserEvent.OnFirstVisibleItemChanged -> {
                // Stored for the next emission and for the snapshot pushed on entering a
                // directory.
                firstVisibleItem = ListState(event.item, event.offset)
            }
            is BrowserEvent.OnListAnimatingChanged -> animating.update { event.animating }
            else -> NO_OP
        }
    }

    /**
     * Returns whether the layout changed. A missing stored value compares unequal, so it counts as
     * a change.
     */
    private fun setIsGrid(isGrid: Boolean): Boolean {
        val oldValue = prefsUseCases.get(BooleanPreference.BROWSER_IS_GRID)
        prefsUseCases.set(BooleanPreference.BROWSER_IS_GRID, isGrid)
        return oldValue != isGrid
    }

    /**
     * Stores whatever `nextBrowserViewSize` returns for the current size under the key for the
     * chosen layout.
     */
    private fun setItemSize(isGrid: Boolean) {
        val key = when (isGrid) {
            true -> BrowserViewSizePreference.BROWSER_VIEW_SIZE_GRID
            false -> BrowserViewSizePreference.BROWSER_VIEW_SIZE_LIST
        }
        val value = prefsUseCases.get(key)
        prefsUseCases.set(key, nextBrowserViewSize(value))
    }

    /**
     * Starts a navigation transition. Depth moves by one, for example from 2 to 3 forwards or from
     * 2 to 1 back.
     */
    private fun updateState(isBack: Boolean) {
        firstVisibleItem = ListState()
        _state.update {
            it.copy(
                animation = if (isBack) BrowserAnimation.SlideOutBack else BrowserAnimation.SlideOutForwards,
                depth = if (isBack) it.depth - 1 else it.depth + 1,
                showItemScreen = false,
                loading = true
            )
        }
        // Rebuilds stay paused until the UI reports that the animation has ended.
        animating.update { true }
        path.update { BrowsePath() }
        filter.update { "" }
    }

    /**
     * Passes the constructor arguments through. The cast is unchecked and always yields this view
     * model whatever `modelClass` asks for.
     */
    class Factory(
        private val productId: ProductId,
        private val input: LegacyBrowseInput
    ) : ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return LegacyBrowserViewModel(productId, input) as T
        }
    }

    companion object {
        /**
         * Threshold for alphabetical section headers: the item count must exceed it.
         */
        private const val minRowsForSections = 50
    }
}
