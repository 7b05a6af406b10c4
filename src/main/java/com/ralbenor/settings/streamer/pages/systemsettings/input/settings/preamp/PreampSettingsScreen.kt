/*
 * Builds the preamp input settings page. A route composable gets a view model keyed by product id
 * and ussi, collects its UI state, and passes that state and the view model's change handlers to a
 * stateless screen. The screen always decides from the state alone which rows to show, so it can
 * be previewed with hand-made state.
 */
package com.ralbenor.settings.streamer.pages.systemsettings.input.settings.preamp

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.lifecycle.viewmodel.compose.viewModel
import com.prirador.domain.entities.ids.ProductId
import com.ralbenor.settings.R
import com.ralbenor.settings.components.SettingsPageColumn
import com.ralbenor.settings.components.settings.InputDialogSetting
import com.ralbenor.settings.components.settings.SliderSetting
import com.ralbenor.settings.components.settings.ToggleSetting
import com.ralbenor.shareduicompose.presentation.theme.LightModePreviewParameterProvider
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme

@Composable
fun PreampSettingsRoute(productId: ProductId, ussi: String) {
    // viewModel returns the existing instance for the current ViewModelStoreOwner, so the factory
    // and its productId and ussi are only used the first time the view model is created.
    val viewModel = viewModel<PreampSettingsViewModel>(
        factory = PreampSettingsViewModel.Factory(
            productId = productId,
            ussi = ussi,
        )
    )
    // collectAsState with no initial value works on a StateFlow. Each new emission recomposes the
    // screen with the latest state.
    PreampSettingsScreen(
        uiState = viewModel.uiState.collectAsState().value,
        onEnabledChange = viewModel::onEnabledChange,
        onAliasChange = viewModel::onAliasChange,
        onTrimChange = viewModel::onTrimChange,
        onUnitiGainChange = viewModel::onUnitiGainChange,
    )
}

@Composable
fun PreampSettingsScreen(
    uiState: PreampSettingsUiState,
    onEnabledChange: (Boolean) -> Unit,
    onAliasChange: (String) -> Unit,
    onTrimChange: (Int) -> Unit,
    onUnitiGainChange: (Boolean) -> Unit,
) {
    SettingsPageColumn(
        isLoading = uiState.isLoading,
    ) {
        // Automation inputs never show the enable toggle. Other inputs always show it, but
        // enabledSettingEnabled can grey it out.
        if (uiState.isAutomationInput.not()) {
            ToggleSetting(
                title = stringResource(R.string.ui_str_nstream_setup_label_input_enabled),
                checked = uiState.enabled,
                onCheckedChange = onEnabledChange,
                enabled = uiState.enabledSettingEnabled,
            )
        }
        // With enabled=false and isAutomationInput=true, the rows below still appear. With
        // enabled=false and isAutomationInput=false, only the toggle remains.
        if (uiState.enabled || uiState.isAutomationInput) {
            // A null alias drops the name row entirely rather than showing an empty field. The
            // localized name is shown as the placeholder.
            uiState.alias?.let {
                InputDialogSetting(
                    settingTitle = stringResource(R.string.ui_str_nstream_setup_label_input_name),
                    value = uiState.alias,
                    onValueChange = onAliasChange,
                    enabled = uiState.aliasSettingEnabled,
                    placeholder = uiState.localizedName,
                )
            }
            // The slider's bounds come from the state's trimValueRange, not from a fixed range
            // here.
            uiState.trim?.let {
                SliderSetting(
                    title = stringResource(R.string.ui_str_nstream_setup_heading_input_trim),
                    sliderValue = uiState.trim,
                    onSliderValueChange = onTrimChange,
                    enabled = uiState.trimSettingEnabled,
                    valueRange = uiState.trimValueRange,
                )
            }
            // No enabled argument is passed, so this toggle uses ToggleSetting's default.
            uiState.unitiGain?.let {
                ToggleSetting(
                    title = stringResource(R.string.ui_str_nstream_setup_label_input_av_fixed_volume),
                    checked = uiState.unitiGain,
                    onCheckedChange = onUnitiGainChange,
                )
            }
        }
    }
}

@Composable
private fun PreampSettingsScreenPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) lightMode: Boolean,
) {
    NaimTheme(systemIsLightTheme = lightMode) {
        // The sample state is enabled and has a non-null alias, trim and unitiGain, so all three
        // value rows are rendered.
        PreampSettingsScreen(
            uiState = PreampSettingsUiState(
                localizedName = "Preamp Input",
                alias = "Preamp Input",
                trim = 0,
                unitiGain = false,
                enabled = true,
            ),
            onEnabledChange = {},
            onAliasChange = {},
            onTrimChange = {},
            onUnitiGainChange = {},
        )
    }
}
