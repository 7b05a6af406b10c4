/*
 * Shows the legacy browser for one product and input through the shared BrowserScreen, using a
 * LegacyBrowserViewModel built from productId and input. Its state is collected with lifecycle
 * awareness, and the handlers read it when they run. Options events open a context menu, back
 * closes at depth 0 and otherwise steps back, and every other event goes to the view model. The
 * item screen is drawn by BrowserRootScreenInvoke6Content from the same State.
 */
package com.ralbenor.browser.presentation

import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.legacybrowse.BrowseItem
import com.prirador.domain.entities.legacybrowse.LegacyBrowseInput
import com.ralbenor.browser.presentation.legacybrowse.LegacyBrowserViewModel
import com.ralbenor.browser.presentation.shared.BrowserEvent
import com.ralbenor.browser.presentation.shared.BrowserScreen
import com.ralbenor.browser.presentation.shared.BrowserState
import com.ralbenor.browser.presentation.shared.ContextMenuItem

/**
 * Screen for the legacy browser of one input (UPnP unless given). It has no sort handling of its
 * own.
 */
internal class BrowserRootScreenInvoke6(
    private val productId: ProductId,
    private val onShowContextMenu: (ContextMenuItem, View) -> Unit,
    private val onClose: () -> Unit,
    private val onShowSearchMenu: () -> Unit,
    private val input: LegacyBrowseInput = LegacyBrowseInput.UPnP,
    private val itemContent: @Composable (BrowseItem, Modifier, Boolean, (BrowserEvent<BrowseItem>) -> Unit) -> Unit = legacyBrowseItemLambda,
) {
    @Composable
    operator fun invoke() {
        val viewModel = viewModel<LegacyBrowserViewModel>(
            factory = LegacyBrowserViewModel.Factory(
                productId,
                input
            )
        )
        // Collection pauses while the lifecycle is below STARTED, and until the first value
        // arrives the screen gets a default BrowserState().
        val state: State<BrowserState<BrowseItem>> = viewModel.state.collectAsStateWithLifecycle(
            initialValue = BrowserState(),
        )
        BrowserScreen(
            state = state.value,
            onEvent = remember(onShowContextMenu, viewModel) {
                { event: BrowserEvent<BrowseItem> ->
                    if (event is BrowserEvent.OnOptionsSelected) {
                        onShowContextMenu(ContextMenuItem.LegacyBrowse(event.item), event.view)
                    } else {
                        viewModel.onEvent(event)
                    }
                }
            },
            onBackPressed = remember(state, onClose, viewModel) {
                {
                    // At the top level the browser closes, deeper levels go back one step.
                    if (state.value.depth == 0) {
                        onClose()
                    } else {
                        viewModel.onEvent(BrowserEvent.OnBackPressed)
                    }
                }
            },
            onHomePressed = onClose,
            onSearchPressed = onShowSearchMenu,
            itemContent = itemContent,
            itemScreenContent = { item, content, modifier, onEvent ->
                BrowserRootScreenInvoke6Content(state)(item, content, modifier, onEvent)
            },
        )
    }

}
