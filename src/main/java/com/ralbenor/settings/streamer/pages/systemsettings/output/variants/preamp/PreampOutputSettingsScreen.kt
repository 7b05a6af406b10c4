/*
 * Shows the preamp audio output connection as a radio dialog setting on a settings page. The route
 * gets a view model built for the given product, collects its UI state, and passes that state and
 * the view model's change handler to the stateless screen. The screen turns the option string
 * resource ids into labels and reports the chosen position back.
 */
package com.ralbenor.settings.streamer.pages.systemsettings.output.variants.preamp

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.lifecycle.viewmodel.compose.viewModel
import com.prirador.domain.entities.ids.ProductId
import com.ralbenor.settings.R
import com.ralbenor.settings.components.SettingsPageColumn
import com.ralbenor.settings.components.settings.RadioDialogSetting
import com.ralbenor.shareduicompose.presentation.theme.LightModePreviewParameterProvider
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme
import com.ralbenor.shareduicompose.presentation.theme.PreviewBox

@Composable
fun PreampOutputSettingsRoute(
    productId: ProductId,
) {
    // The factory receives productId so the view model is created for this product, and
    // viewModel() returns the same instance across recompositions.
    val viewModel = viewModel<PreampOutputSettingsViewModel>(factory = PreampOutputSettingsViewModel.Factory(productId))
    // collectAsState makes the screen recompose each time the view model emits a new state.
    val uiState = viewModel.uiState.collectAsState().value
    PreampOutputSettingsScreen(uiState, viewModel::onOutputConnectionChange)
}

@Composable
fun PreampOutputSettingsScreen(
    uiState: PreampOutputSettingsUiState,
    onOutputConnectionChange: (Int) -> Unit,
) {
    val context = LocalContext.current
    SettingsPageColumn(
        isLoading = uiState.isLoading
    ) {
        // An index of -1 is the UI state's default, so the setting stays hidden until a selection
        // is known.
        if (uiState.selectedConnectionOptionIndex > -1) {
            // Labels are resolved again only when the connectionOptions list changes, not on every
            // recomposition.
            val options = remember(uiState.connectionOptions) {
                uiState.connectionOptions.map {
                    context.getString(it)
                }
            }
            // onItemClick reports a position in options, which matches the same position in
            // connectionOptions.
            RadioDialogSetting(
                settingTitle = stringResource(id = R.string.ui_str_output_name_audio),
                selectedIndex = uiState.selectedConnectionOptionIndex,
                onItemClick = onOutputConnectionChange,
                items = options,
            )
        }
    }
}

/**
 * Preview with a single RCA option, selected at index 0, not loading.
 */
@Composable
private fun PreampOutputSettingsScreenPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class)
    nightMode: Boolean,
) {
    NaimTheme(nightMode) {
        PreviewBox {
            PreampOutputSettingsScreen(
                uiState = PreampOutputSettingsUiState(
                    isLoading = false,
                    connectionOptions = listOf(R.string.ui_str_output_value_name_rca),
                    selectedConnectionOptionIndex = 0,
                ),
                onOutputConnectionChange = {},
            )
        }
    }
}
