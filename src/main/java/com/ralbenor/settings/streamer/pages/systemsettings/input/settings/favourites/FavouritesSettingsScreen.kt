/*
 * Renders the favourites input settings page as one toggle: the route gets a view model made for
 * the given product, collects its state, and hands that state and the change handler to a
 * stateless screen, which the preview also drives with fixed state.
 */
package com.ralbenor.settings.streamer.pages.systemsettings.input.settings.favourites

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.lifecycle.viewmodel.compose.viewModel

import com.prirador.domain.entities.ids.ProductId
import com.ralbenor.settings.R
import com.ralbenor.settings.components.SettingsPageColumn
import com.ralbenor.settings.components.settings.ToggleSetting
import com.ralbenor.shareduicompose.presentation.theme.LightModePreviewParameterProvider
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme
import com.ralbenor.shareduicompose.presentation.theme.PreviewBox

@Composable
fun FavouritesSettingsRoute(
    productId: ProductId
) {
    // The factory passes productId in; viewModel returns the existing instance for this owner, so
    // recomposition does not rebuild it.
    val viewModel =
        viewModel<FavouritesSettingsViewModel>(factory = FavouritesSettingsViewModel.Factory(productId))

    val uiState by viewModel.uiState.collectAsState()

    FavouritesSettingsScreen(
        uiState = uiState,
        onEnabledChange = viewModel::onEnabledChange
    )
}

@Composable
fun FavouritesSettingsScreen(
    uiState: FavouritesSettingsUiState,
    onEnabledChange: (newValue: Boolean) -> Unit,
) {
    SettingsPageColumn(
        isLoading = uiState.isLoading
    ) {
        // checked shows the current value, while enabled controls whether the user can flip it.
        ToggleSetting(
            title = stringResource(R.string.ui_str_nstream_setup_label_input_enabled),
            checked = uiState.enabled,
            onCheckedChange = onEnabledChange,
            enabled = uiState.enabledSettingEnabled,
        )
    }
}

@Composable
private fun FavouritesSettingsPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) light: Boolean
) {
    NaimTheme(light) {
        PreviewBox {
            // enabledSettingEnabled keeps its default of true, so the toggle shows switched on and
            // interactive.
            FavouritesSettingsScreen(
                uiState = FavouritesSettingsUiState(
                    isLoading = false,
                    enabled = true,
                ),
                onEnabledChange = {},
            )
        }
    }
}
