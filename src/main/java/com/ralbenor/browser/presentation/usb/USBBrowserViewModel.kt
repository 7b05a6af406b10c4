/*
 * Browses a USB source's folder hierarchy for one product and plays items chosen from it,
 * publishing the screen through the state flow. Loading starts at DEFAULT_ENDPOINT. onEvent
 * handles navigation: picking a directory saves the current scroll position into navStack, pushes
 * the new folder and loads it, back pops the stack and reloads the previous folder, and any other
 * item type is handed to usbUseCases.play. loadUssi shows loading with an animation, fetches the
 * content, waits until the UI reports that the list animation has ended, and then publishes the
 * content. The grid/list mode and the item size are persisted through prefsUseCases.
 */
package com.ralbenor.browser.presentation.usb

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.common.ralbenor.extensions.NO_OP
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.usb.USBItem
import com.prirador.domain.entities.usb.USBItemType
import com.prirador.domain.usecases.PersistentStoreUseCases
import com.prirador.domain.usecases.USBUseCases
import com.prirador.domain.utils.ResourceUtils
import com.ralbenor.browser.R
import com.ralbenor.browser.presentation.shared.BrowserEvent
import com.ralbenor.browser.presentation.shared.BrowserSection
import com.ralbenor.browser.presentation.shared.BrowserState
import com.ralbenor.browser.presentation.shared.ListState
import com.ralbenor.shareduicompose.presentation.animations.BrowserAnimation
import com.ralbenor.shareduicompose.presentation.utils.nextBrowserViewSize
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.takeWhile
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * productId is passed to every USB use-case call, and titleRes gives the title shown at the root
 * level.
 */
class USBBrowserViewModel(
    val productId: ProductId,
    val titleRes: Int,
) : ViewModel(), KoinComponent {

    /**
     * Returns a USBBrowserViewModel whatever modelClass is requested, so callers must ask for this
     * type.
     */
    class Factory(
        private val productId: ProductId,
        private val titleRes: Int,
    ) : ViewModelProvider.NewInstanceFactory() {

        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return USBBrowserViewModel(productId, titleRes) as T
        }
    }

    companion object {
        /**
         * Path loaded whenever navStack is empty, both at start-up and after backing out of the
         * last folder.
         */
        const val DEFAULT_ENDPOINT = "inputs/usb"
    }

    private val usbUseCases: USBUseCases = get()

    private val prefsUseCases: PersistentStoreUseCases = get()

    private val resourceUtils: ResourceUtils = get()

    /**
     * One navStack entry; listState is the scroll position restored when the user comes back to
     * this folder.
     */
    private data class BrowseState(
        val title: String,
        val ussi: String,
        val listState: ListState = ListState(),
    )

    /**
     * The top entry is the folder currently shown; the root is never pushed, so the published
     * depth is 0 at the root.
     */
    private val navStack by lazy { ArrayDeque<BrowseState>() }

    private val _state by lazy {
        // The stored grid flag decides which size preference is read, so grid and list each keep
        // their own size.
        val isGrid =
            prefsUseCases.get(PersistentStoreUseCases.BooleanPreference.BROWSER_IS_GRID)
        val browserViewSize =
            prefsUseCases.get(
                if (isGrid)
                    PersistentStoreUseCases.BrowserViewSizePreference.BROWSER_VIEW_SIZE_GRID
                else
                    PersistentStoreUseCases.BrowserViewSizePreference.BROWSER_VIEW_SIZE_LIST
            )

        MutableStateFlow(
            BrowserState<USBItem>(
                isGrid = isGrid,
                size = browserViewSize,
                message = resourceUtils.getString(R.string.ui_str_nstream_browser_no_results),
            )
        )
    }

    val state = _state.asStateFlow()

    /**
     * Set true by loadUssi and set false by OnListAnimatingChanged; loadUssi suspends until it is
     * false.
     */
    private val animating = MutableStateFlow(false)

    /**
     * Latest scroll position reported by the UI; it is copied into the current stack entry before
     * a directory is opened.
     */
    private var firstVisibleItem = ListState()

    /**
     * Resolved on every read rather than cached.
     */
    private val title: String
        get() = resourceUtils.getString(titleRes)

    init {
        viewModelScope.launch(Dispatchers.Default) {
            val title = this@USBBrowserViewModel.title
            val animation = BrowserAnimation.Initial
            val listState = ListState()
            loadUssi(DEFAULT_ENDPOINT, title, animation, listState)
        }
    }

    fun onEvent(event: BrowserEvent<USBItem>) {
        when (event) {
            BrowserEvent.OnBackPressed -> {
                // ArrayDeque.removeLast throws on an empty deque, so this requires at least one
                // pushed folder.
                navStack.removeLast()
                viewModelScope.launch(Dispatchers.Default) {
                    // After the pop, the new top is the folder to return to; null means the root,
                    // which is loaded with a default ListState, so the root's scroll position is
                    // not restored.
                    val state = navStack.lastOrNull()
                    if(state == null) {
                        val title = this@USBBrowserViewModel.title
                        loadUssi(DEFAULT_ENDPOINT, title, BrowserAnimation.SlideOutBack)
                    } else {
                        loadUssi(
                            ussi = state.ussi,
                            title = state.title,
                            animation = BrowserAnimation.SlideOutBack,
                            listState = state.listState
                        )
                    }
                }
            }
            is BrowserEvent.OnItemSelected<USBItem> -> {
                val title = event.item.name
                val ussi = event.item.path
                val kind = event.item.type

                when (kind) {
                    USBItemType.Directory -> {
                        // keep the current entry but remember its scroll position
                        navStack.removeLastOrNull()?.let { state ->
                            navStack.addLast(BrowseState(state.title, state.ussi, firstVisibleItem))
                        }
                        // then add next item to nav stack
                        navStack.addLast(BrowseState(title, ussi))

                        // The new folder starts at the top, so a stale position must not be saved
                        // for it later.
                        firstVisibleItem = ListState()
                        viewModelScope.launch(Dispatchers.Default) {
                            loadUssi(
                                ussi = ussi,
                                title = title,
                                animation = BrowserAnimation.SlideOutForwards,
                            )
                        }
                    }
                    else -> {
                        // Non-directory items are played on the product and leave the navigation
                        // unchanged.
                        viewModelScope.launch(Dispatchers.Default) {
                            usbUseCases.play(productId, ussi)
                        }
                    }
                }
            }
            // Clicking the icon of the mode already active cycles the size, and clicking the other
            // icon switches mode.
            BrowserEvent.OnGridIconClicked -> {
                if (_state.value.isGrid) {
                    setItemSize()
                } else {
                    setIsGrid(true)
                }
            }
            BrowserEvent.OnListIconClicked -> {
                if (!_state.value.isGrid) {
                    setItemSize()
                } else {
                    setIsGrid(false)
                }
            }
            is BrowserEvent.OnFirstVisibleItemChanged -> firstVisibleItem = ListState(event.item, event.offset)
            is BrowserEvent.OnListAnimatingChanged -> animating.update { event.animating }
            else -> NO_OP
        }
    }

    private fun setIsGrid(isGrid: Boolean) {
        // Loads the size stored for the target mode, so switching mode restores that mode's own
        // size.
        val browserViewSize =
            prefsUseCases.get(
                if (isGrid)
                PersistentStoreUseCases.BrowserViewSizePreference.BROWSER_VIEW_SIZE_GRID
                else
                PersistentStoreUseCases.BrowserViewSizePreference.BROWSER_VIEW_SIZE_LIST
            )

        _state.update {
            it.copy(
                isGrid = isGrid,
                size = browserViewSize,
            )
        }

        viewModelScope.launch(Dispatchers.Default) {
            // The state updates at once, and the preference write runs in the background.
            prefsUseCases.set(
                PersistentStoreUseCases.BooleanPreference.BROWSER_IS_GRID,
                isGrid,
            )
        }
    }

    private fun setItemSize() {
        // nextBrowserViewSize picks the size after the current one.
        val nextBrowserViewSize = nextBrowserViewSize(_state.value.size)

        _state.update {
            it.copy(
                size = nextBrowserViewSize,
            )
        }
        // Saved under the key of the current mode, on the caller's thread.
        prefsUseCases.set(
            when {
                _state.value.isGrid -> PersistentStoreUseCases.BrowserViewSizePreference.BROWSER_VIEW_SIZE_GRID
                else -> PersistentStoreUseCases.BrowserViewSizePreference.BROWSER_VIEW_SIZE_LIST
            },
            nextBrowserViewSize
        )
    }

    /**
     * loading is true from the first update until the content arrives, and the animation flag is
     * raised before the fetch so that the UI-driven animation and the fetch overlap.
     */
    private suspend inline fun loadUssi(
        ussi: String,
        title: String,
        animation: BrowserAnimation,
        listState: ListState = ListState(),
    ) {
        animating.update { true }
        // depth is read after the caller's push or pop, so opening the first folder from the root
        // publishes 1.
        _state.update {
            it.copy(
                depth = navStack.size,
                loading = true,
                animation = animation,
            )
        }
        val content = usbUseCases.getUSSIDetails(productId, ussi)

        // wait until the list animation has finished
        animating.takeWhile { it }.collect()

        // The whole result goes into a single BrowserSection, and the given listState becomes the
        // scroll position to restore.
        _state.update {
            it.copy(
                title = title,
                content = listOf(BrowserSection(content)),
                loading = false,
                animation = BrowserAnimation.FadeIn,
                listState = listState,
            )
        }
    }
}
