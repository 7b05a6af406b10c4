/*
 * Shows the brightness setting for a product as a single-choice radio list. The route gets a view
 * model built for the product id, collects its UI state, and hands that state plus the view
 * model's change handler to a stateless screen. The screen turns string resource ids into labels
 * and reports the tapped index back, while the preview renders fixed state for each light-mode
 * value the provider supplies.
 */
package com.ralbenor.settings.streamer.pages.systemsettings.lighting

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.lifecycle.viewmodel.compose.viewModel
import com.prirador.domain.entities.ids.ProductId
import com.ralbenor.settings.R
import com.ralbenor.settings.components.SettingsPageColumn
import com.ralbenor.settings.components.settings.SimpleRadioSetting
import com.ralbenor.shareduicompose.presentation.theme.LightModePreviewParameterProvider
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme
import com.ralbenor.shareduicompose.presentation.theme.PreviewBox

@Composable
fun LightingSettingsRoute(productId: ProductId) {
    // The factory passes the product id into the view model; an instance already held by the
    // current owner is reused instead.
    val model: LightingSettingsViewModel = viewModel(factory = LightingSettingsViewModel.Factory(productId))
    // Each state the view model emits recomposes the screen.
    val state by model.uiState.collectAsState()

    LightingSettingsScreen(
        uiState = state,
        onBrightnessLevelChange = model::onBrightnessLevelChange
    )
}

@Composable
fun LightingSettingsScreen(
    uiState: LightingSettingsUiState,
    onBrightnessLevelChange: (Int) -> Unit
) {
    SettingsPageColumn(isLoading = uiState.isLoading) {
        val context = LocalContext.current
        // Resolve the option labels only when the list of string resources changes
        val options = remember(uiState.brightnessOptions) {
            uiState.brightnessOptions.map { context.getString(it) }
        }

        // The clicked position goes straight to the handler, so the order of brightnessOptions
        // defines what each index means.
        SimpleRadioSetting(
            selectedIndex = uiState.selectedIndex,
            items = options,
            onItemClick = onBrightnessLevelChange
        )
    }
}

@Preview
@Composable
private fun LightingSettingsScreenPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) lightMode: Boolean
) {
    NaimTheme(lightMode) {
        PreviewBox {
            LightingSettingsScreen(
                uiState = LightingSettingsUiState(
                    isLoading = false,
                    selectedIndex = 1,
                    brightnessOptions = listOf(
                        R.string.ui_focalui_led_mode_bright,
                        R.string.ui_str_nstream_lighting_medium,
                        R.string.ui_focalui_led_mode_dim
                    )
                ),
                onBrightnessLevelChange = {}
            )
        }
    }
}
