package com.ralbenor.browser.presentation

import android.view.View
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.legacybrowse.BrowseItem
import com.prirador.domain.entities.legacybrowse.LegacyBrowseInput
import com.ralbenor.browser.presentation.legacybrowse.LegacyBrowserViewModel
import com.ralbenor.browser.presentation.shared.BrowserEvent
import com.ralbenor.browser.presentation.shared.BrowserScreen
import com.ralbenor.browser.presentation.shared.BrowserState
import com.ralbenor.browser.presentation.shared.ContextMenuItem

/**
 * Screen for the legacy browser, fixed to UPnP input. It has no sort or search handling of its
 * own; search closes the browser.
 */
internal class BrowserRootScreenInvoke6(
    private val productId: ProductId,
    private val onShowContextMenu: (ContextMenuItem, View) -> Unit,
    private val onClose: () -> Unit,
    private val onShowSearchMenu: () -> Unit,
) {
    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        navBackStackEntry: NavBackStackEntry,
    ) {
        // The input is always LegacyBrowseInput.UPnP whatever productId is given, so this screen
        // only ever browses UPnP sources.
        val viewModel = viewModel<LegacyBrowserViewModel>(
            factory = LegacyBrowserViewModel.Factory(
                productId,
                LegacyBrowseInput.UPnP
            )
        )
        // Collection pauses while the lifecycle is below STARTED. An empty BrowserState is shown
        // until the first emission.
        val state: State<BrowserState<BrowseItem>> = viewModel.state.collectAsStateWithLifecycle(
            initialValue = BrowserState(),
        )
        BrowserScreen(
            state = state.value,
            onEvent = remember(onShowContextMenu, viewModel) {
                { event: BrowserEvent<BrowseItem> ->
                    if (event is BrowserEvent.OnOptionsSelected) {
                        // Options open the context menu directly, so the view model never receives
                        // OnOptionsSelected.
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
            onSearchPressed = onClose,
            onShowSearchMenu = onShowSearchMenu,
            header = ComposableSingletonsBrowserRootKt.lambda_7,
            content = { item, content, modifier, onEvent ->
                BrowserRootScreenInvoke6Content(state)(item, content, modifier, onEvent)
            },
        )
    }

}
