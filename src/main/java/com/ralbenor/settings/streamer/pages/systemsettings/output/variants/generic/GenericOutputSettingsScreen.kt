/*
 * Builds a Compose settings page for audio output. The route gets a view model for one product,
 * collects its UI state and passes that state and the view model's change handlers to a stateless
 * screen. The screen turns string resource ids into labels and shows a radio dialog for the output
 * connection. A second radio dialog, for DSD mode, animates in only when the state enables it.
 */
package com.ralbenor.settings.streamer.pages.systemsettings.output.variants.generic

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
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

@Composable
fun GenericOutputSettingsRoute(productId: ProductId) {
    // The factory receives productId, so the view model is built for that product.
    val viewModel: GenericOutputSettingsViewModel =
        viewModel(factory = GenericOutputSettingsViewModel.Factory(productId))
    // collectAsState makes the screen recompose each time uiState emits a new value.
    val uiState by viewModel.uiState.collectAsState()
    GenericOutputSettingsScreen(
        uiState = uiState,
        onOutputConnectionChange = viewModel::onOutputConnectionChange,
        onDsdModeChange = viewModel::onDsdModeChange,
    )
}

/**
 * Content for [GenericOutputSettingsRoute]
 */
@Composable
fun GenericOutputSettingsScreen(
    uiState: GenericOutputSettingsUiState,
    onOutputConnectionChange: (Int) -> Unit,
    onDsdModeChange: (Int) -> Unit,
) = with(uiState) {
    val context = LocalContext.current
    SettingsPageColumn(isLoading = isLoading) {
        // The state defaults this index to -1, so only the loading column shows until a real
        // selection arrives.
        if (selectedConnectionOptionIndex > -1) {
            // Keyed on connectionOptions, so labels are resolved again only when the list of
            // resource ids changes, not on every recomposition.
            val output = remember(connectionOptions) {
                connectionOptions.map { context.getString(it) }
            }
            RadioDialogSetting(
                settingTitle = stringResource(R.string.ui_str_output_name_audio),
                selectedIndex = selectedConnectionOptionIndex,
                items = output,
                onItemClick = onOutputConnectionChange
            )
            // showDsdMode mirrors digitalEnabled, so this dialog appears only while digital output
            // is enabled.
            AnimatedVisibility(visible = showDsdMode) {
                val dsdModes = remember(dsdModeOptions) {
                    dsdModeOptions.map { context.getString(it) }
                }
                RadioDialogSetting(
                    settingTitle = stringResource(R.string.ui_str_output_value_name_spdif),
                    selectedIndex = selectedDsdModeIndex,
                    items = dsdModes,
                    onItemClick = onDsdModeChange
                )
            }
        }
    }
}

@Composable private fun GenericOutputSettingsScreenPreview(
    @PreviewParameter(provider = LightModePreviewParameterProvider::class)
    lightMode: Boolean
) = NaimTheme(lightMode) {
    // Default state has isLoading true and index -1, so this preview renders only the loading
    // column with no dialogs.
    GenericOutputSettingsScreen(
        uiState = GenericOutputSettingsUiState(dsdModeOptions = emptyList()),
        onOutputConnectionChange = {},
        onDsdModeChange = {},
    )
}
