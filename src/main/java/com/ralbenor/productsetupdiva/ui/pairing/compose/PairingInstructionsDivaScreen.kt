/*
 * Renders the speaker pairing instructions step of a setup flow. The route gets a view model built
 * for the given product id, collects its UI state and passes that state, along with the navigation
 * callbacks, to a stateless screen that the preview can also drive directly. The screen draws a
 * background image under a loading crossfade. Once loading ends, the content shows a heading, body
 * text that depends on the connection state, a pairing indicator and one button. Both button
 * variants call the same next callback; only their style and label follow the connection state.
 */
package com.ralbenor.productsetupdiva.ui.pairing.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.lifecycle.viewmodel.compose.viewModel

import com.prirador.domain.entities.ids.ProductId
import com.ralbenor.productsetupdiva.R
import com.ralbenor.productsetupdiva.ui.pairing.PairingInstructionsDivaUiState
import com.ralbenor.productsetupdiva.ui.pairing.PairingInstructionsDivaViewModel
import com.ralbenor.shareduicompose.presentation.components.DivaSetupBackgroundImage
import com.ralbenor.shareduicompose.presentation.components.LoadingCrossfade
import com.ralbenor.shareduicompose.presentation.components.SetupTopAppBar
import com.ralbenor.shareduicompose.presentation.components.buttons.PrimaryButton
import com.ralbenor.shareduicompose.presentation.components.buttons.SecondaryButton
import com.ralbenor.shareduicompose.presentation.theme.LightModePreviewParameterProvider
import com.ralbenor.shareduicompose.presentation.theme.LocalSpacing
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme

@Composable
fun PairingInstructionsDivaRoute(
    productId: ProductId,
    onNavigateBack: () -> Unit,
    onNavigateToNext: () -> Unit,
) {
    // The factory is used only when no view model exists yet for this owner, so a later
    // recomposition with a different productId reuses the existing instance.
    val viewModel = viewModel<PairingInstructionsDivaViewModel>(
        factory = PairingInstructionsDivaViewModel.Factory(productId)
    )
    // The delegated state recomposes the screen on every new emission from the view model.
    val uiState by viewModel.uiState.collectAsState()
    PairingInstructionsDivaScreen(uiState, onNavigateBack, onNavigateToNext)
}

@Composable
fun PairingInstructionsDivaScreen(
    uiState: PairingInstructionsDivaUiState,
    onNavigateBack: () -> Unit,
    onNavigateToNext: () -> Unit,
) {
    Scaffold(
        topBar = {
            SetupTopAppBar(
                onNavPressed = onNavigateBack,
                logoResId = R.drawable.ic_focal_logo_white
            )
        },
    ) { paddingValues ->
        Box(modifier = Modifier.padding(paddingValues), contentAlignment = Alignment.TopStart) {
            // The image sits outside the crossfade, so it stays drawn whether or not the state is
            // loading.
            DivaSetupBackgroundImage(modifier = Modifier.align(Alignment.Center))
            LoadingCrossfade(isLoading = uiState.isLoading) {
                ScreenContent(
                    state = uiState,
                    onNavigateToNext = onNavigateToNext,
                )
            }
        }
    }
}

@Composable
internal fun ScreenContent(
    state: PairingInstructionsDivaUiState,
    onNavigateToNext: () -> Unit,
) {
    val spacing = LocalSpacing.current
    // With these colour stops the column background is transparent over its top fifth and blends
    // into the theme background by 47.5% of its height. Below that point the last colour holds, so
    // the image shows through only behind the upper part.
    Column(
        modifier = Modifier
            .padding(horizontal = spacing.large)
            .background(
                Brush.verticalGradient(
                    0.2f to Color.Transparent,
                    0.475f to MaterialTheme.colorScheme.background,
                )
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // This spacer and the inner column split the height 0.85 to 1, so the content starts about
        // 0.85 / 1.85 ≈ 46% down the column, just above the point where the gradient turns solid.
        Spacer(modifier = Modifier.weight(0.85f, fill = true))
        // SpaceBetween pins the text group to the top and the button to the bottom, leaving the
        // indicator in the middle.
        Column(
            modifier = Modifier.weight(1f, fill = true),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.Start,
        ) {
            Column(
                verticalArrangement = Arrangement.spacedBy(spacing.medium),
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = stringResource(R.string.ui_str_nstream_diva_setup_heading_speaker_pairing).uppercase(),
                    fontWeight = FontWeight.Medium,
                    style = MaterialTheme.typography.bodyMedium,
                )
                // Only the connection flag reaches the body text; the pairing flag affects the
                // indicator alone.
                BodyText(state.isConnected)
            }
            PairingIndicator(
                isPairing = state.isPairing,
                isConnected = state.isConnected,
                modifier = Modifier.align(Alignment.CenterHorizontally),
            )
            // Both button variants share this modifier, so width and bottom padding stay the same
            // when the connection state flips.
            val buttonModifier = Modifier
                .fillMaxWidth()
                .padding(bottom = spacing.large)
            // Connected shows a primary Continue button; otherwise a secondary Skip step button
            // leads to the same next step.
            if (state.isConnected) {
                PrimaryButton(
                    onClick = onNavigateToNext,
                    modifier = buttonModifier,
                ) {
                    Text(text = stringResource(R.string.ui_str_nstream_diva_setup_button_continue))
                }
            } else {
                SecondaryButton(
                    onClick = onNavigateToNext,
                    modifier = buttonModifier,
                ) {
                    Text(text = stringResource(R.string.ui_str_nstream_diva_setup_button_skip_step))
                }
            }
        }
    }
}

@Composable
private fun BodyText(isConnected: Boolean) {
    // Both texts are stacked; alpha shows only the one matching the connection state.
    val textAlpha = if (isConnected) 0f to 1f else 1f to 0f
    val textStyle = MaterialTheme.typography.bodyMedium
    // Both texts stay in the layout, so the Box takes the size of the larger one and the body
    // height does not jump when the state changes.
    Box {
        Text(
            text = stringResource(R.string.ui_str_nstream_diva_setup_text_speaker_not_connected),
            modifier = Modifier.alpha(textAlpha.first),
            style = textStyle,
        )
        Text(
            text = stringResource(R.string.ui_str_nstream_diva_setup_text_speakers_now_connected),
            modifier = Modifier.alpha(textAlpha.second),
            style = textStyle,
        )
    }
}

@Preview(showSystemUi = true, showBackground = true)
@Composable
private fun PairingInstructionsDivaScreenPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) isLightMode: Boolean,
) {
    NaimTheme(isLightMode) {
        // Only isLoading is set, so every other state field keeps its constructor default, and the
        // provider renders the screen in both light and dark theme.
        PairingInstructionsDivaScreen(
            uiState = PairingInstructionsDivaUiState(isLoading = false),
            onNavigateBack = {},
            onNavigateToNext = {},
        )
    }
}
