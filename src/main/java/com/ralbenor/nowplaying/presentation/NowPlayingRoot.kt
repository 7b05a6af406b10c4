/*
 * Builds the now-playing screen for one product. It creates volume and now-playing view models for
 * the given id, collects their state flows, and hosts a navigation graph that starts on the
 * "analogue" route. Favourite, context-menu and multiroom clicks from the screen go to the
 * caller's callbacks; all other events go to the matching view model. A "multiroom" dialog route
 * gets its own view model and is shown in a dialog window.
 */
package com.ralbenor.nowplaying.presentation

import android.view.Gravity
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.window.DialogWindowProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.dialog
import androidx.navigation.compose.rememberNavController
import com.prirador.domain.entities.ids.ProductId
import com.ralbenor.nowplaying.presentation.generic.NowPlayingGenericScreen
import com.ralbenor.nowplaying.presentation.shared.multiroom.NowPlayingMultiroom
import com.ralbenor.nowplaying.presentation.shared.multiroom.NowPlayingMultiroomViewModel
import com.ralbenor.shareduicompose.presentation.volume.VolumeEvent
import com.ralbenor.shareduicompose.presentation.volume.VolumeViewModel
import io.sentry.compose.withSentryObservableEffect

@Composable
fun NowPlayingRoot(
    productId: ProductId,
    onMultiroomClicked: () -> Unit = {},
    onFavouriteClicked: () -> Unit = {},
    onContextMenuClicked: () -> Unit = {},
) {
    // Wrapping the controller with Sentry's observable effect lets Sentry record route changes.
    val navController = rememberNavController().withSentryObservableEffect()
    val startDestination = getStartDestination()

    // These view models are scoped to the surrounding owner. If an instance of the class already
    // exists there, it is returned and the factory, with its product id, is not used again.
    val volumeViewModel = viewModel<VolumeViewModel>(
        factory = VolumeViewModel.Factory(productId)
    )
    val nowPlayingViewModel = viewModel<NowPlayingViewModel>(
        factory = NowPlayingViewModel.Factory(productId)
    )

    // Each collectAsState call triggers recomposition when its flow emits.
    val volumeState = volumeViewModel.state.collectAsState()
    val titleState = nowPlayingViewModel.titleState.collectAsState()
    val controlState = nowPlayingViewModel.controlState.collectAsState()
    val detailsState = nowPlayingViewModel.detailsState.collectAsState()
    val seekBarState = nowPlayingViewModel.seekBarState.collectAsState()

    NavHost(
        navController = navController,
        startDestination = startDestination,
        modifier = Modifier.fillMaxSize()
    ) {
        composable("analogue") {
            // The seek bar gets a provider lambda instead of a value, so the frequently changing
            // position is read only where the lambda is invoked.
            NowPlayingGenericScreen(
                titleState = titleState.value,
                volumeState = volumeState.value,
                detailsState = detailsState.value,
                controlState = controlState.value,
                seekBarStateProvider = { seekBarState.value },
                onEvent = { event ->
                    when (event) {
                        is NowPlayingEvent.OnFavouriteClicked -> {
                            onFavouriteClicked()
                        }
                        is NowPlayingEvent.OnContextMenuClicked -> {
                            onContextMenuClicked()
                        }
                        else -> {
                            // Anything not handled above, such as playback controls, is passed to
                            // the view model.
                            nowPlayingViewModel.onEvent(event)
                        }
                    }
                },
                onVolumeEvent = { event ->
                    when (event) {
                        is VolumeEvent.OnMultiroomClicked -> onMultiroomClicked()
                        else -> volumeViewModel.onEvent(event)
                    }
                },
            )
        }
        dialog(
            route = "multiroom",
            dialogProperties = DialogProperties(),
        ) {
            // Inside a destination, the owner is this dialog's back stack entry, so the view model
            // lives only while the dialog is on the stack.
            val multiroomViewModel = viewModel<NowPlayingMultiroomViewModel>(
                factory = NowPlayingMultiroomViewModel.Factory(productId)
            )
            // Anchor the multiroom dialog to the bottom of the screen
            (LocalView.current.parent as DialogWindowProvider).window.setGravity(Gravity.BOTTOM)
            NowPlayingMultiroom(multiroomViewModel, productId)
        }
    }
}

/**
 * Must match a route declared in the NavHost.
 */
fun getStartDestination(): String {
    return "analogue"
}
