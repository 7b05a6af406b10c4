/*
 * Shows one music browser, chosen by startDestination, inside a full-size scaffold through a
 * navigation host whose routes each build their own screen. The USB route feeds a view model's
 * state into the shared BrowserScreen and sends that screen's events back to the same view model.
 * The other routes pass the caller's callbacks on to separate screen functions. Closing,
 * searching, sorting and context menus are all left to the caller through the lambdas passed in.
 */
package com.ralbenor.browser.presentation

import android.view.View
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.prirador.domain.entities.MusicBrowser
import com.prirador.domain.entities.appsettings.BrowserSort
import com.prirador.domain.entities.ids.AudioId
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.sort.SortType
import com.ralbenor.browser.R
import com.ralbenor.browser.navgraphworkarounds.WorkAroundActivityViewModel
import com.ralbenor.browser.presentation.shared.BrowserEvent
import com.ralbenor.browser.presentation.shared.BrowserScreen
import com.ralbenor.browser.presentation.shared.ContextMenuItem
import com.ralbenor.browser.presentation.usb.USBBrowserViewModel
import com.ralbenor.shareduicompose.presentation.theme.LocalSpacing
import io.sentry.compose.withSentryObservableEffect

@Composable
fun BrowserRootScreen(
    productId: ProductId,
    rootAudioId: AudioId?,
    workAroundActivityViewModel: WorkAroundActivityViewModel,
    startDestination: String,
    musicBrowser: MusicBrowser,
    onShowContextMenu : (ContextMenuItem, View) -> Unit,
    onShowSortMenu : suspend (String, BrowserSort, SortType) -> BrowserSort,
    onShowSearchMenu: () -> Unit,
    onShowAudioId: (AudioId) -> Unit,
    onAddUserStation : () -> Unit,
    onClose: () -> Unit
) {

    // The controller is remembered across recompositions, and the Sentry wrapper observes it so
    // that navigation changes are recorded as breadcrumbs.
    val workAroundNavController = rememberNavController().withSentryObservableEffect()

    // startDestination must equal one of the route strings registered below; the host is padded
    // horizontally by the theme's small spacing and not vertically.
    Scaffold(modifier = Modifier.fillMaxSize()) { innerPadding ->
        NavHost(
            workAroundNavController,
            startDestination = startDestination,
            modifier = Modifier.padding(PaddingValues(LocalSpacing.current.small, 0.dp)),
        ){
            composable("USB") {
                // Inside a destination, viewModel() is scoped to that back-stack entry, so the
                // factory with the product id and heading resource runs once per entry and later
                // recompositions reuse the same instance.
                val viewModel =
                    viewModel<USBBrowserViewModel>(
                        factory = USBBrowserViewModel.Factory(productId, R.string.ui_str_nstream_heading_usb),
                    )

                // Each new state from the flow recomposes the screen, and its depth decides below
                // whether back closes the browser.
                val uiState by viewModel.state.collectAsState()

                BrowserScreen(
                    uiState,
                    { event ->
                        viewModel.onEvent(event)
                    },
                    onBackPressed = {
                        // At the top level the browser closes, otherwise go up one level
                        if( uiState.depth == 0 ) {
                            onClose()
                        } else {
                            // Below the top level, the back press goes to the view model as an
                            // event, so backing out of a nested level does not close the browser.
                            viewModel.onEvent(BrowserEvent.OnBackPressed)
                        }
                    },
                    onHomePressed = onClose,
                    onSearchPressed = onShowSearchMenu,
                    itemContent = usbBrowseItemLambda,
                    noItemsContent = {

                    },
                )
            }

            // The legacy and compat routes receive only the product id and the callbacks they use.
            // The radio route also gets rootAudioId and the add-station callback.
            composable("USB_LEGACY") {
                usbLegacyScreen(productId, onShowContextMenu, onClose, onShowSearchMenu,)
            }

            composable("RADIO_LEGACY") {
                radioLegacyScreen(productId, onShowContextMenu, onClose, onShowSearchMenu,)
            }

            composable("RADIO") {
                radioScreen(productId, rootAudioId, onShowContextMenu, onClose, onShowSearchMenu,onAddUserStation)
            }

            composable("UPNP") {
                // Only this route gets the music browser, the audio-id callback and the suspending
                // sort menu, which returns the chosen BrowserSort.
                upnpScreen(productId, musicBrowser, onShowAudioId, onShowContextMenu, onShowSortMenu, onClose, onShowSearchMenu)
            }

            composable("UPNP_COMPAT") {
                upnpCompatScreen(productId, onShowContextMenu, onClose, onShowSearchMenu)
            }
        }
    }
}
