/*
 * Hosts the radio browser screen. It gets a RadioBrowserViewModel for the product and optional
 * root audio id, collects its browse state and action state with lifecycle awareness, and passes
 * both to BrowserScreen. Options selections go out through the context-menu callback together with
 * the tapped view, and every other event goes to the view model. Back, home and search map to the
 * host callbacks. The add-user-station action and the empty-list item are shown only when the
 * action state reports hasAddUserStation.
 */
package com.ralbenor.browser.presentation

import android.view.View
import androidx.compose.runtime.Composable
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.prirador.domain.entities.ids.AudioId
import com.prirador.domain.entities.ids.ProductId
import com.ralbenor.browser.presentation.radio.RadioBrowseItem
import com.ralbenor.browser.presentation.radio.RadioBrowserViewModel
import com.ralbenor.browser.presentation.shared.BrowserEvent
import com.ralbenor.browser.presentation.shared.BrowserScreen
import com.ralbenor.browser.presentation.shared.BrowserState
import com.ralbenor.browser.presentation.shared.ContextMenuItem

internal class RadioBrowserRouteContent(
    private val productId: ProductId,
    private val rootAudioId: AudioId?,
    private val onShowContextMenu: (ContextMenuItem, View) -> Unit,
    private val onClose: () -> Unit,
    private val onShowSearchMenu: () -> Unit,
    private val onAddUserStation: () -> Unit,
) {
    @Composable
    operator fun invoke() {
        // The factory is used only when the view model is first created for this owner, so a later
        // productId or rootAudioId does not reach an existing instance.
        val viewModel: RadioBrowserViewModel = viewModel(
            factory = RadioBrowserViewModel.Factory(productId, rootAudioId)
        )
        // BrowserState() is the value until the flow emits, so the first frame renders with a
        // default state.
        val state = viewModel.state.collectAsStateWithLifecycle(BrowserState())
        val actionsState = viewModel.actionsState.collectAsStateWithLifecycle()
        BrowserScreen(
            state = state.value,
            onEvent = { event ->
                when (event) {
                    is BrowserEvent.OnOptionsSelected -> {
                        // The item is wrapped as a radio browse entry, and the view that raised
                        // the event is forwarded with it.
                        onShowContextMenu(ContextMenuItem.RadioBrowse(event.item), event.view)
                    }
                    else -> viewModel.onEvent(event)
                }
            },
            // At the root level, back closes the browser instead of navigating up.
            onBackPressed = { if (state.value.depth == 0) onClose() else viewModel.onEvent(BrowserEvent.OnBackPressed) },
            onHomePressed = onClose,
            onSearchPressed = onShowSearchMenu,
            itemContent = { item, modifier, isPlaying, onEvent ->
                RadioBrowseItem(item, modifier, isPlaying, onEvent)
            },
            actions = if (actionsState.value.hasAddUserStation) {
                { RadioBrowserAddUserStation(onAddUserStation) }
            } else null,
            noItemsContent = if (actionsState.value.hasAddUserStation) {
                { RadioBrowserAddUserStationItem(onAddUserStation) }
            } else null,
        )
    }
}
