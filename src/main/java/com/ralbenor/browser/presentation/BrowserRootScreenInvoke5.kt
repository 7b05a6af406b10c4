/*
 * Shows the UPnP browser for one product and music browser. Each screen event goes either to a
 * UPnPBrowserViewModel or out to one of the navigation callbacks. The view model comes from a
 * factory built with productId and musicBrowser. Its state is collected into a Compose State,
 * which the event and back handlers read at the moment they run. Selections of playable items,
 * sort changes and all other events reach the view model, while non-playable selections, option
 * menus, sort dialogs, closing and search go to the constructor callbacks.
 */
package com.ralbenor.browser.presentation

import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.viewModel
import com.common.ralbenor.extensions.NO_OP
import com.prirador.domain.entities.MusicBrowser
import com.prirador.domain.entities.appsettings.BrowserSort
import com.prirador.domain.entities.ids.AudioId
import com.prirador.domain.entities.ids.ListAudioId
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.sort.SortType
import com.prirador.domain.entities.upnp.UPnPItem
import com.ralbenor.browser.presentation.shared.BrowserEvent
import com.ralbenor.browser.presentation.shared.BrowserScreen
import com.ralbenor.browser.presentation.shared.BrowserState
import com.ralbenor.browser.presentation.shared.ContextMenuItem
import com.ralbenor.browser.presentation.upnp.UPnPBrowserViewModel
import kotlinx.coroutines.launch

/**
 * Holds the callbacks the screen reports to; onShowSortMenu suspends until a sort is picked and
 * then returns it.
 */
internal class BrowserRootScreenInvoke5(
    private val productId: ProductId,
    private val musicBrowser: MusicBrowser,
    private val onShowAudioId: (AudioId) -> Unit,
    private val onShowContextMenu: (ContextMenuItem, View) -> Unit,
    private val onShowSortMenu: suspend (String, BrowserSort, SortType) -> BrowserSort,
    private val onClose: () -> Unit,
    private val onShowSearchMenu: () -> Unit,
) {
    /**
     * viewModel() returns the same instance for this owner across recompositions, so the factory
     * arguments only matter when that instance is first created.
     */
    @Composable
    operator fun invoke() {
        val viewModel = viewModel<UPnPBrowserViewModel>(
            factory = UPnPBrowserViewModel.Factory(productId, musicBrowser)
        )
        val states: State<BrowserState<UPnPItem>> = viewModel.state.collectAsState()
        // Title of the current level: a non-zero titleRes gives the resource string, an item with
        // titleRes 0 and title Music gives Music, and no current item gives an empty string.
        val title = states.value.item?.let {
            if (it.titleRes != 0) stringResource(it.titleRes)
            else it.title
        } ?: ""
        // This scope is tied to the composition, so a sort dialog coroutine that is still waiting
        // is cancelled when the screen leaves it.
        val coroutineScope = rememberCoroutineScope()
        // The handlers are remembered against their inputs. Because title is one of the keys, the
        // handler is rebuilt when the title changes and the sort dialog gets the current title,
        // while the content is read from states.value when the event arrives.
        BrowserScreen(
            state = states.value,
            onEvent = remember(
                onShowAudioId,
                states,
                viewModel,
                onShowContextMenu,
                coroutineScope,
                onShowSortMenu,
                title
            ) {
                { event: BrowserEvent<UPnPItem> ->
                    when (event) {
                        is BrowserEvent.OnItemSelected -> {
                            // Playable items go to the view model together with every listed item,
                            // anything else is opened as a new level.
                            if (event.item.audioId is ListAudioId || event.item.type == UPnPItem.Type.Track) {
                                // Flattens every section into one list; for example, sections of 3
                                // and 4 items give 7, which are passed along as the context of the
                                // selection.
                                val items = states.value.content.flatMap { it.items }
                                viewModel.onEvent(
                                    BrowserEvent.OnItemSelected(
                                        event.item,
                                        items
                                    )
                                )
                            } else {
                                onShowAudioId(event.item.audioId)
                            }
                        }

                        is BrowserEvent.OnHeaderOptionsSelected -> {
                            val item = states.value.item
                            // Header options need a current level item, and without one the event
                            // is dropped; the menu gets that item plus every listed item.
                            if (item != null) {
                                val items = states.value.content.flatMap { it.items }
                                onShowContextMenu(
                                    ContextMenuItem.UPnP(item, items),
                                    event.view
                                )
                            }
                        }

                        is BrowserEvent.OnOptionsSelected -> {
                            val item = event.item
                            // Only tracks, albums and directories get a context menu; options on
                            // any other type are ignored.
                            when (item.type) {
                                UPnPItem.Type.Track,
                                UPnPItem.Type.Album,
                                UPnPItem.Type.Directory -> {
                                    val items =
                                        states.value.content.flatMap { it.items }
                                    onShowContextMenu(
                                        ContextMenuItem.UPnP(
                                            event.item,
                                            items
                                        ),
                                        event.view
                                    )
                                }

                                else -> {
                                    NO_OP
                                }
                            }
                        }

                        is BrowserEvent.OnSortSelected -> {
                            // With showModal set, the sort dialog opens first with the title and
                            // the current sort order and type. Its result is then forwarded to the
                            // view model as a non-modal OnSortSelected.
                            if (event.showModal) {
                                coroutineScope.launch {
                                    val newSort = onShowSortMenu(
                                        title,
                                        states.value.sortOrder,
                                        states.value.sortType,
                                    )
                                    viewModel.onEvent(
                                        BrowserEvent.OnSortSelected(
                                            sort = newSort,
                                            showModal = false
                                        )
                                    )
                                }
                            } else {
                                viewModel.onEvent(event)
                            }
                        }

                        else -> viewModel.onEvent(event)
                    }
                }
            },
            onBackPressed = remember(states, onClose, viewModel) {
                {
                    // At the top level the browser closes, deeper levels go back one step.
                    if (states.value.depth == 0) {
                        onClose()
                    } else {
                        viewModel.onEvent(BrowserEvent.OnBackPressed)
                    }
                }
            },
            onHomePressed = onClose,
            onSearchPressed = onShowSearchMenu,
            itemContent = { item, modifier, isGrid, onEvent ->
                UPnPBrowseItemContent(viewModel)(item, modifier, isGrid, onEvent)
            },
            itemScreenContent = upnPItemScreenLambda,
        )
    }

}
