/*
 * Drives a radio directory browser: directory content arrives as flows from the radio use cases,
 * and the sort preference, filter text and animation flag are combined with it into a BrowserState
 * for the UI. Every directory switch goes through handleResponse, which replaces the flow held in
 * radioContent; flatMapLatest then drops the old directory's collection. Parent levels are kept on
 * a stack so back navigation restores their content, filter and scroll position. The state flow is
 * a channelFlow, so the root directory is loaded when it is collected, and layout choices are read
 * from and written to persistent preferences.
 */
package com.ralbenor.browser.presentation.radio

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import com.common.ralbenor.extensions.NO_OP
import com.prirador.domain.entities.RadioItem
import com.prirador.domain.entities.appsettings.BrowserSort
import com.prirador.domain.entities.ids.AudioId
import com.prirador.domain.entities.ids.IRadioId
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.radio.RadioContent
import com.prirador.domain.usecases.IRadioUseCases
import com.prirador.domain.usecases.PersistentStoreUseCases
import com.prirador.domain.utils.ResourceUtils
import com.ralbenor.audiometadata.core.LeoIdentifyBodger
import com.ralbenor.browser.R
import com.ralbenor.browser.presentation.shared.BrowserEvent
import com.ralbenor.browser.presentation.shared.BrowserSection
import com.ralbenor.browser.presentation.shared.BrowserState
import com.ralbenor.browser.presentation.shared.ListState
import com.ralbenor.shareduicompose.presentation.animations.BrowserAnimation
import com.ralbenor.shareduicompose.presentation.utils.nextBrowserViewSize
import com.ralbenor.util.StringUtils
import com.ralbenor.util.VTunerStringReplacement
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * When audioId is an IRadioId it chooses the starting directory; otherwise the root is opened at
 * DEFAULT_ENDPOINT.
 */
class RadioBrowserViewModel(
    val productId: ProductId,
    private val audioId: AudioId? = null,
) : ViewModel(), KoinComponent {

    class Factory(
        private val productId: ProductId,
        private val audioId: AudioId?,
    ) : ViewModelProvider.NewInstanceFactory() {
        /**
         * Ignores modelClass and casts the new view model to T unchecked.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return RadioBrowserViewModel(productId, audioId) as T
        }
    }

    /**
     * Snapshot of one directory level, pushed on navStack when a subdirectory is opened and passed
     * back to handleResponse on back press.
     */
    private data class BrowseState(
        val name: String,
        val content: Flow<RadioContent>,
        val filter: String,
        val listState: ListState,
        val hasUserStations: Boolean = false,
    )

    internal val prefsUseCases: PersistentStoreUseCases = get()
    private val resourceUtils: ResourceUtils = get()
    private val radioUseCases: IRadioUseCases = get()
    /**
     * Holds only parent levels, so its size is the depth reported in the state; it is empty at the
     * root.
     */
    private val navStack: ArrayDeque<BrowseState> by lazy { ArrayDeque() }
    /**
     * Name of the shown level; it stays empty at the root because the root is loaded with an empty
     * name, so a new collection of state while at the root loads the root again.
     */
    private var selected: String = ""
    private var hasUserStations: Boolean = false
    /**
     * Starts as an empty flow, and combine emits nothing until every source has emitted, so no
     * list update happens before handleResponse supplies real content.
     */
    internal val radioContent = MutableStateFlow<Flow<RadioContent>>(flowOf())
    internal val filter = MutableStateFlow("")
    internal val animating = MutableStateFlow(false)
    /**
     * Kept up to date by scroll events, copied into each list update, and saved into BrowseState
     * when navigating forward.
     */
    internal var firstVisibleItem: ListState = ListState()

    /**
     * The saved size is read from the grid or the list preference depending on the saved layout,
     * so each layout keeps its own size.
     */
    private val _state by lazy {
        val isGridPref = prefsUseCases.get(PersistentStoreUseCases.BooleanPreference.BROWSER_IS_GRID)
        val sizePref = prefsUseCases.get(if (isGridPref) PersistentStoreUseCases.BrowserViewSizePreference.BROWSER_VIEW_SIZE_GRID else PersistentStoreUseCases.BrowserViewSizePreference.BROWSER_VIEW_SIZE_LIST)
        MutableStateFlow(
            BrowserState<RadioItem>(
                title = resourceUtils.getString(R.string.ui_str_nstream_heading_iradio_stations),
                showFilterSort = true,
                isGrid = isGridPref,
                size = sizePref
            )
        )
    }
    /**
     * Each collection runs this block, loading the root if needed and then forwarding every _state
     * value to the collector.
     */
    val state: Flow<BrowserState<RadioItem>> = channelFlow {
        val name = resourceUtils.getString(R.string.ui_str_unitilib_default_input_name_iradio_long)
        val noItemsString = resourceUtils.getString(R.string.ui_str_nstream_browser_no_results)
        if (selected.isEmpty()) {
            // A null id from the unbodged item falls back to DEFAULT_ENDPOINT through the elvis
            // operator below.
            val endpoint = if (audioId is IRadioId) LeoIdentifyBodger.unbodgeLeoItem(audioId).id else DEFAULT_ENDPOINT
            val state = BrowseState(
                name = "",
                content = radioUseCases.getDirectoryContentFlow(productId = productId, name = "", ussi = endpoint ?: DEFAULT_ENDPOINT),
                filter = "",
                listState = ListState()
            )
            handleResponse(state, BrowserAnimation.Initial)
        }
        // The combine result is only used for its side effect on _state; the empty collect() just
        // keeps it running in the channelFlow's scope.
        launch {
            combine(
                radioContent.flatMapLatest { it },
                prefsUseCases.observePreference(PersistentStoreUseCases.BooleanPreference.BROWSER_SORT_ALPHABETICAL).asFlow(),
                filter,
                animating
            ) { content, isSorted, filter, animating ->
                // List updates are held back while a transition animation is running
                if (!animating) {
                    // Falls back to the long input name when the server gives no title.
                    val title = if (content.title.isNotEmpty()) {
                        VTunerStringReplacement.substituteString(content.title)
                    } else {
                        name
                    }
                    var items = content.content.map { RadioItem(it.name, VTunerStringReplacement.substituteString(it.name), it.ussi, it.artwork, it.type) }
                    if (filter.isNotEmpty()) {
                        // Case-insensitive substring match, applied before sorting so only the
                        // kept items are sorted.
                        items = items.filter { it.name.contains(filter, true) }
                    }
                    // Compared with true so that a null preference value counts as server order.
                    if (isSorted == true) {
                        items = items.sortedWith { item1, item2 ->
                            StringUtils.backwardNonAlphaCaseInsensitiveCompare(item1.name, item2.name)
                        }
                    }
                    // Uses the unfiltered item count: 25 items loaded of totalCount 100 gives
                    // 0.25, and a totalCount of 0 gives 0 instead of dividing by zero.
                    val progress = if (content.totalCount > 0) content.content.size.toFloat() / content.totalCount.toFloat() else 0f
                    _state.update {
                        it.copy(
                            title = title,
                            sortOrder = if (isSorted == true) BrowserSort.Alphabetical else BrowserSort.Server,
                            depth = navStack.size,
                            content = listOf(BrowserSection(items)),
                            filter = filter,
                            loading = content.loading,
                            message = noItemsString,
                            progress = progress,
                            animation = BrowserAnimation.FadeIn,
                            listState = firstVisibleItem
                        )
                    }
                }
            }
                .collect()
        }
        // This collect never completes, so the channelFlow stays open for as long as the collector
        // listens.
        _state.collect { state -> send(state) }

    }

    private val _actionsState = MutableStateFlow(RadioBrowserActionsState())

    val actionsState = _actionsState.asStateFlow()

    fun onEvent(event: BrowserEvent<RadioItem>) {
        // At the root the stack is empty, so removeLastOrNull returns null and back press does
        // nothing here.
        when (event) {
            is BrowserEvent.OnBackPressed -> navStack.removeLastOrNull()?.let { handleResponse(it, BrowserAnimation.SlideOutBack) }
            is BrowserEvent.OnItemSelected -> {
                if (event.item.isDirectory) {
                    // The current level is pushed before the child is loaded so that back press
                    // restores its content flow, filter text and scroll position.
                    navStack.addLast(BrowseState(selected, radioContent.value, filter.value, firstVisibleItem, hasUserStations))
                    handleResponse(
                        BrowseState(
                            name = event.item.name,
                            content = radioUseCases.getDirectoryContentFlow(productId = productId, name = event.item.name, ussi = event.item.ussi),
                            filter = "",
                            listState = ListState(),
                            hasUserStations = event.item.type == RadioItem.Type.UserStationDirectory
                        ), BrowserAnimation.SlideOutForwards
                    )
                } else {
                    // Non-directory items are played off the main thread; nothing is pushed, so
                    // the list stays on the current level.
                    viewModelScope.launch(Dispatchers.Default) {
                        radioUseCases.play(productId = productId, ussi = event.item.ussi)
                    }
                }
            }

            // Clicking the icon of the layout already shown cycles its item size; otherwise the
            // layout switches to grid.
            BrowserEvent.OnGridIconClicked -> {
                if (_state.value.isGrid) {
                    setItemSize()
                } else {
                    setIsGrid(true)
                }
            }

            // Same rule as the grid icon, mirrored for the list layout.
            BrowserEvent.OnListIconClicked -> {
                if (!_state.value.isGrid) {
                    setItemSize()
                } else {
                    setIsGrid(false)
                }
            }

            is BrowserEvent.OnSortSelected -> {
                // Only the preference is written; combine observes it, so the list is re-sorted
                // without further code here.
                prefsUseCases.set(PersistentStoreUseCases.BooleanPreference.BROWSER_SORT_ALPHABETICAL, event.sort == BrowserSort.Alphabetical)
            }

            is BrowserEvent.OnFilterChanged -> filter.update { event.filter }
            is BrowserEvent.OnListAnimatingChanged -> animating.update { event.animating }
            is BrowserEvent.OnFirstVisibleItemChanged -> {
                // Not pushed to _state now; it is picked up by the next list update or navigation
                // snapshot.
                firstVisibleItem = ListState(event.item, event.offset)
            }

            else -> NO_OP
        }
    }

    /**
     * Sets animating to true before swapping content and filter, so combine holds back
     * intermediate list updates until an OnListAnimatingChanged event clears the flag. The title
     * and loading flag are shown at once with the transition animation.
     */
    private fun handleResponse(browseState: BrowseState, animation: BrowserAnimation) {
        animating.update { true }
        _state.update {
            it.copy(
                title = VTunerStringReplacement.substituteString(browseState.name),
                loading = true,
                animation = animation,
            )
        }
        // flatMapLatest in state switches to this flow and cancels collection of the previous one.
        radioContent.update { browseState.content }
        selected = browseState.name
        hasUserStations = browseState.hasUserStations
        firstVisibleItem = browseState.listState
        // Restores the saved filter text on back navigation, and clears it for a newly opened
        // directory.
        filter.update { browseState.filter }
        // Keeps the actions state in line with whether the shown level is a user station
        // directory.
        _actionsState.update { it.copy(browseState.hasUserStations) }
    }

    /**
     * Saves the new size under the preference of the current layout, so grid and list sizes are
     * kept separately.
     */
    private fun setItemSize() {
        val size = nextBrowserViewSize(_state.value.size)
        _state.update { it.copy(size = size) }
        val sizePref = if (_state.value.isGrid) PersistentStoreUseCases.BrowserViewSizePreference.BROWSER_VIEW_SIZE_GRID else PersistentStoreUseCases.BrowserViewSizePreference.BROWSER_VIEW_SIZE_LIST
        prefsUseCases.set(sizePref, size)
    }

    /**
     * Takes the size last saved for the target layout rather than keeping the current one; the
     * layout flag itself is saved on a background dispatcher.
     */
    private fun setIsGrid(isGrid: Boolean) {

        val preference = if (isGrid) PersistentStoreUseCases.BrowserViewSizePreference.BROWSER_VIEW_SIZE_GRID else PersistentStoreUseCases.BrowserViewSizePreference.BROWSER_VIEW_SIZE_LIST
        val size = prefsUseCases.get(preference = preference)
        _state.update { it.copy(isGrid = isGrid, size = size) }
        viewModelScope.launch(Dispatchers.Default) {
            prefsUseCases.set(PersistentStoreUseCases.BooleanPreference.BROWSER_IS_GRID, isGrid)
        }
    }

    private companion object {
        @Deprecated("The audioId value for iRadio usually starts with this string - this will remove the need for hardcoded locations")
        const val DEFAULT_ENDPOINT = "inputs/radio"
    }
}
