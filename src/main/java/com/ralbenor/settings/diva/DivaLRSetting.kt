/*
 * Renders a screen where the user picks the left or right speaker as the master side. It has two
 * entry modes: a setup flow with a top bar, background image and Next button, and a bare settings
 * body without them. Both routes build a DivaLRViewModel through its Factory, collect its state
 * and forward user actions to it as DivaLREvent values. DivaLRSetting is the shared stateless body
 * that both routes and all previews render. In the setup flow, OnStopLocation is sent before the
 * screen navigates back or moves on.
 */
package com.ralbenor.settings.diva

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.lifecycle.viewmodel.compose.viewModel
import com.prirador.domain.entities.ids.ProductId
import com.ralbenor.settings.R
import com.ralbenor.settings.diva.components.DivaSideButton
import com.ralbenor.shareduicompose.presentation.components.DivaSetupBackgroundImage
import com.ralbenor.shareduicompose.presentation.components.SetupTopAppBar
import com.ralbenor.shareduicompose.presentation.components.buttons.LargePrimaryButton
import com.ralbenor.shareduicompose.presentation.theme.LightModePreviewParameterProvider
import com.ralbenor.shareduicompose.presentation.theme.LocalSpacing
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme

@Composable
fun DivaLRSetupRoute(
    productId: ProductId,
    onNavigateBack: () -> Unit,
    onNavigateToNext: () -> Unit
) {
    // The setup route passes true as the Factory's second argument, while the settings route
    // passes false, so the same view model class is built in two configurations.
    val viewModel: DivaLRViewModel = viewModel(factory = DivaLRViewModel.Factory(productId, true))
    // collectAsState is called without an initial value, so getState() yields a StateFlow, and
    // each new DivaLRState it emits recomposes this route.
    val state by viewModel.getState().collectAsState()
    DivaLRSetupScreen(
        state = state,
        onEvent = { viewModel.onEvent(it) },
        onNavigateBack = onNavigateBack,
        onNavigateToNext = onNavigateToNext,
    )
}

@Composable
fun DivaLRSettingRoute(
    productId: ProductId,
    modifier: Modifier = Modifier
) {
    // The settings variant hides the background and the Next button, so its onNavigateToNext is a
    // no-op that can never be reached from the UI.
    val viewModel: DivaLRViewModel = viewModel(factory = DivaLRViewModel.Factory(productId, false))
    val state by viewModel.getState().collectAsState()

    DivaLRSetting(
        state = state,
        onEvent = { viewModel.onEvent(it) },
        modifier = modifier,
        showNextButton = false,
        showBackground = false,
        onNavigateToNext = {},
    )
}

@Composable
internal fun DivaLRSetupScreen(
    state: DivaLRState,
    onEvent: (DivaLREvent) -> Unit,
    onNavigateBack: () -> Unit,
    onNavigateToNext: () -> Unit
) {
    // The back action sends OnStopLocation before calling onNavigateBack, the same order the Next
    // button uses, so the view model hears the stop event before the screen leaves.
    Scaffold(
        topBar = {
            SetupTopAppBar(
                onNavPressed = {
                    onEvent(DivaLREvent.OnStopLocation)
                    onNavigateBack()
                },
                logoResId = R.drawable.ic_focal_logo_white
            )
        }
    ) { paddings ->
        DivaLRSetting(
            state = state,
            onEvent = onEvent,
            modifier = Modifier.padding(paddings),
            showNextButton = true,
            showBackground = true,
            onNavigateToNext = onNavigateToNext
        )
    }
}

/**
 * Holds no state of its own: selection comes only from state.side and every click goes out through
 * onEvent, so the view only changes when the caller supplies a new state. The modifier is applied
 * to the outer Box.
 */
@Composable
fun DivaLRSetting(
    state: DivaLRState,
    modifier: Modifier = Modifier,
    showNextButton: Boolean,
    showBackground: Boolean,
    onEvent: (DivaLREvent) -> Unit,
    onNavigateToNext: () -> Unit
) {
    val spacing = LocalSpacing.current

    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        // The background image is placed before the Column, so the Column and its gradient are
        // drawn over it.
        if (showBackground) {
            DivaSetupBackgroundImage(modifier = Modifier.align(Alignment.Center))
        }
        // The gradient is transparent over the top 15% of the column's height and reaches the
        // theme background colour by 38%, staying solid below that. The image therefore shows at
        // the top while the text and buttons sit on an opaque area.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    Brush.verticalGradient(
                        0.15f to Color.Transparent,
                        0.38f to MaterialTheme.colorScheme.background
                    )
                ),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // This spacer (weight 1) and the one below (weight 0.8) share the free height, so
            // about 56% of it lies above the title block and 44% below it.
            Spacer(modifier = Modifier.weight(1f))
            Text(stringResource(R.string.ui_str_diva_left_right_speaker_title))
            Text(stringResource(R.string.ui_string_lr_configuration_subtitle))

            Spacer(modifier = Modifier.height(spacing.xLarge))

            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.SpaceAround,
            ) {
                // A button is selected only when state.side matches its side, so with NONE neither
                // button is selected. A click only sends an event; the highlight moves once the
                // view model emits a new state.
                DivaSideButton(
                    state.side == DivaMasterSide.LEFT,
                    stringResource(R.string.ui_str_left_button),
                ) { onEvent(DivaLREvent.OnLeftClicked) }

                DivaSideButton(
                    state.side == DivaMasterSide.RIGHT,
                    stringResource(R.string.ui_str_right_button),
                ) { onEvent(DivaLREvent.OnRightClicked) }
            }

            Spacer(modifier = Modifier.weight(0.8f))

            if (showNextButton) {
                // Next is enabled for any side other than NONE, so the user must pick a side
                // before advancing.
                LargePrimaryButton(
                    textId = R.string.ui_str_nstream_np800_setup_next,
                    onClick = {
                        onEvent(DivaLREvent.OnStopLocation)
                        onNavigateToNext()
                    },
                    enabled = state.side != DivaMasterSide.NONE
                )

                Spacer(modifier = Modifier.height(spacing.xLarge))
            }
        }
    }
}

/**
 * The provider supplies the isDarkMode values, so this preview renders once per value; the other
 * previews pass a fixed false.
 */
@Preview
@Composable
private fun DivaLRSettingNoBackgroundPreview(
    @PreviewParameter(
        LightModePreviewParameterProvider::class
    ) isDarkMode: Boolean
) {
    NaimTheme(isDarkMode) {
        DivaLRSetting(
            state = DivaLRState(side = DivaMasterSide.NONE),
            modifier = Modifier,
            onEvent = {},
            showNextButton = false,
            showBackground = false,
            onNavigateToNext = {}
        )
    }
}

/**
 * Shows the background with no side chosen, the state the setup flow starts from when side is
 * NONE.
 */
@Preview
@Composable
fun DivaLRSettingPreview() {
    NaimTheme(false) {
        DivaLRSetting(
            state = DivaLRState(side = DivaMasterSide.NONE),
            modifier = Modifier,
            onEvent = {},
            showNextButton = false,
            showBackground = true,
            onNavigateToNext = {}
        )
    }
}

/**
 * Shows RIGHT highlighted over the background.
 */
@Preview
@Composable
fun DivaLRSettingRightSidePreview() {
    NaimTheme(false) {
        DivaLRSetting(
            state = DivaLRState(side = DivaMasterSide.RIGHT),
            modifier = Modifier,
            onEvent = {},
            showNextButton = false,
            showBackground = true,
            onNavigateToNext = {}
        )
    }
}

/**
 * Shows LEFT highlighted over the background.
 */
@Preview
@Composable
fun DivaLRSettingLeftSidePreview() {
    NaimTheme(false) {
        DivaLRSetting(
            state = DivaLRState(side = DivaMasterSide.LEFT),
            modifier = Modifier,
            onEvent = {},
            showNextButton = false,
            showBackground = true,
            onNavigateToNext = {}
        )
    }
}

/**
 * The only preview with the Next button; with LEFT chosen, the button is rendered enabled.
 */
@Preview
@Composable
fun DivaLRSettingWithNextPreview() {
    NaimTheme(false) {
        DivaLRSetting(
            state = DivaLRState(side = DivaMasterSide.LEFT),
            modifier = Modifier,
            onEvent = {},
            showNextButton = true,
            showBackground = true,
            onNavigateToNext = {}
        )
    }
}
