/*
 * Connects a sleep timer view model to a Compose screen. SleepTimerRoute gets the view model for a
 * product id, collects its uiState, sends user actions back to it and calls onTimerStart once the
 * state reports a timer started by the user. SleepTimerScreen keeps no state of its own. From the
 * given state and callbacks it draws a top bar and a loading crossfade, then the timer text, an
 * options grid and an action button. The preview draws the screen with a default state inside the
 * app theme.
 */
package com.ralbenor.sleeptimer.compose

import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.lifecycle.viewmodel.compose.viewModel
import com.prirador.domain.entities.ids.ProductId
import com.ralbenor.shareduicompose.presentation.components.LoadingCrossfade
import com.ralbenor.shareduicompose.presentation.components.ThemedTopAppBar
import com.ralbenor.shareduicompose.presentation.modifiers.pageBackground
import com.ralbenor.shareduicompose.presentation.theme.LightModePreviewParameterProvider
import com.ralbenor.shareduicompose.presentation.theme.LocalSpacing
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme
import com.ralbenor.shareduicompose.presentation.theme.WindowSize.WindowType
import com.ralbenor.shareduicompose.presentation.theme.rememberWindowSize
import com.ralbenor.sleeptimer.compose.composeables.ActionButton
import com.ralbenor.sleeptimer.compose.composeables.OptionsGrid
import com.ralbenor.sleeptimer.R

@Composable
fun SleepTimerRoute(
    productId: ProductId,
    onTimerStart: () -> Unit,
    onClosePress: () -> Unit,
) {
    // viewModel() keeps one instance per ViewModelStoreOwner across recompositions, so the
    // factory, and the productId it carries, is only used when no instance exists yet.
    val vm = viewModel<SleepTimerViewModel>(factory = SleepTimerViewModel.Factory(productId))
    // collectAsState recomposes this function on each new emission, and the by delegate reads the
    // latest value.
    val uiState by vm.uiState.collectAsState()

    // The effect is keyed on the flag, so it restarts only when the flag changes. onTimerStart
    // runs when the flag becomes true and does not run again on recompositions while it stays
    // true. A false-then-true change fires it again.
    LaunchedEffect(uiState.timerStartedByUser) {
        if (uiState.timerStartedByUser) {
            onTimerStart.invoke()
        }
    }

    // These method references are bound to this vm instance, so the screen never sees the view
    // model itself.
    SleepTimerScreen(
        uiState = uiState,
        onOptionPress = vm::onOptionPress,
        onStartPress = vm::onStartPress,
        onStopPress = vm::onStopPress,
        onClosePress = onClosePress,
    )
}

/**
 * Everything shown comes from uiState, and every action goes out through the callbacks, which lets
 * the preview drive this screen with empty lambdas.
 */
@Composable
fun SleepTimerScreen(
    uiState: SleepTimerUiState,
    onOptionPress: (Int) -> Unit,
    onStartPress: () -> Unit,
    onStopPress: () -> Unit,
    onClosePress: () -> Unit,
) {
    Scaffold(
        topBar = {
            val backDispatcherOwner = LocalOnBackPressedDispatcherOwner.current
            ThemedTopAppBar(
                titleText = stringResource(R.string.ui_str_nstream_setup_sleep_timer),
                onBackPress = {
                    // Prefer the system back dispatcher; fall back to the close callback
                    if (backDispatcherOwner != null) {
                        // This runs the enabled callbacks registered with the dispatcher, so any
                        // screen-level back handling takes part as it would for the system back
                        // button.
                        backDispatcherOwner.onBackPressedDispatcher.onBackPressed()
                    } else {
                        onClosePress()
                    }
                }
            )
        }
    ) { contentPadding ->
        Box(
            modifier = Modifier
                .pageBackground()
                .padding(contentPadding),
            contentAlignment = Alignment.TopStart,
        ) {
            LoadingCrossfade(isLoading = uiState.isLoading) {
                val dimens = LocalSpacing.current
                Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.SpaceEvenly,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Text(
                        text = uiState.timerText,
                        style = MaterialTheme.typography.displayMedium,
                    )

                    // With weight(1f, fill = false) the grid gets at most the height left over by
                    // the text and the button, but it is not stretched to fill that height. A long
                    // option list stays inside the column and does not push the button off screen.
                    OptionsGrid(
                        options = uiState.options,
                        selectedOptionIndex = uiState.selectedOptionIndex,
                        enabled = uiState.optionsEnabled,
                        onOptionPress = onOptionPress,
                        modifier = Modifier
                            .padding(horizontal = dimens.large)
                            .weight(1f, fill = false),
                        // Number of grid columns depends on the window width class
                        cells = when (rememberWindowSize().widthType) {
                            // For example, six options give three rows of two on Compact, two rows
                            // of three on Medium and a single row on Expanded.
                            WindowType.Compact -> GridCells.Fixed(2)
                            WindowType.Medium -> GridCells.Fixed(3)
                            WindowType.Expanded -> GridCells.Fixed(6)
                        },
                    )

                    ActionButton(
                        isTimerActive = uiState.timerIsActive,
                        onStartPress = onStartPress,
                        onStopPress = onStopPress,
                        modifier = Modifier.padding(
                            top = dimens.small,
                            bottom = dimens.medium,
                        ),
                    )
                }
            }
        }
    }
}

@PreviewLightDark
@Composable
private fun SleepTimerScreenPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) darkTheme: Boolean,
) {
    NaimTheme(
        systemIsLightTheme = darkTheme,
    ) {
        SleepTimerScreen(
            uiState = SleepTimerUiState(),
            onOptionPress = {},
            onStartPress = {},
            onStopPress = {},
            onClosePress = {},
        )
    }
}
