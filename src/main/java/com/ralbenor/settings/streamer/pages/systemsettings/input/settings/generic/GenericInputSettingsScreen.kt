/*
 * Shows the settings page for one input of a product, identified by a ProductId and a ussi string.
 * The route gets a view model built for those two values, collects its UI state and hands each
 * change callback on to the matching view model method. The screen only reads that state and
 * reports edits, so any value change must come back through a new state. The enable toggle appears
 * only when the input is not always enabled, and every other setting appears only while the input
 * is enabled and its state field is non-null.
 */
package com.ralbenor.settings.streamer.pages.systemsettings.input.settings.generic

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.lifecycle.viewmodel.compose.viewModel

import com.prirador.domain.entities.ids.ProductId
import com.ralbenor.settings.R
import com.ralbenor.settings.components.SettingsPageColumn
import com.ralbenor.settings.components.settings.InputDialogSetting
import com.ralbenor.settings.components.settings.RadioDialogSetting
import com.ralbenor.settings.components.settings.Setting
import com.ralbenor.settings.components.settings.SliderSetting
import com.ralbenor.settings.components.settings.ToggleSetting
import com.ralbenor.shareduicompose.presentation.theme.LightModePreviewParameterProvider
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme

@Composable
fun GenericInputSettingsRoute(
    productId: ProductId,
    ussi: String,
) {
    // viewModel() returns the instance already held by the current ViewModelStoreOwner and uses
    // the factory only when none exists, so a later productId or ussi under the same owner does
    // not build a new one.
    val viewModel: GenericInputSettingsViewModel = viewModel(
        factory = GenericInputSettingsViewModel.Factory(productId, ussi),
    )
    // The delegate re-reads the latest emitted state, so each new state recomposes the screen
    // below with fresh values.
    val uiState by viewModel.uiState.collectAsState()
    GenericInputSettingsScreen(
        uiState = uiState,
        onEnabledChange = viewModel::onEnabledChange,
        onAliasChange = viewModel::onAliasChange,
        onTrimChange = viewModel::onTrimChange,
        onDelayChange = viewModel::onDelayChange,
        onAutoDimChange = viewModel::onAutoDimChange,
        onInputSensitivityChange = viewModel::onInputSensitivityChange,
        onFixedVolumeChange = viewModel::onFixedVolumeChange,
        onHdmiAutoSwitchingChange = viewModel::onHdmiAutoSwitchingChange,
        onHdmiAutoDelayChange = viewModel::onHdmiAutoDelayChange,
        onCDInsertActionChange = viewModel::onCDInsertActionChange,
    )
}

/**
 * Every callback passes the raw new value, or for radio dialogs the clicked index, and the screen
 * keeps no state of its own.
 */
@Composable
fun GenericInputSettingsScreen(
    uiState: GenericInputSettingsUiState,
    onEnabledChange: (Boolean) -> Unit,
    onAliasChange: (String) -> Unit,
    onTrimChange: (Int) -> Unit,
    onDelayChange: (Int) -> Unit,
    onAutoDimChange: (Boolean) -> Unit,
    onInputSensitivityChange: (Int) -> Unit,
    onFixedVolumeChange: (Boolean) -> Unit,
    onHdmiAutoSwitchingChange: (Int) -> Unit,
    onHdmiAutoDelayChange: (Boolean) -> Unit,
    onCDInsertActionChange: (Int) -> Unit,
) {
    SettingsPageColumn(isLoading = uiState.isLoading) {
        // alwaysEnabled hides the toggle entirely, while enabledSettingEnabled only greys it out
        // and keeps it visible.
        if (!uiState.alwaysEnabled) {
            ToggleSetting(
                title = stringResource(R.string.ui_str_nstream_setup_label_input_enabled),
                checked = uiState.enabled,
                onCheckedChange = onEnabledChange,
                enabled = uiState.enabledSettingEnabled,
            )
        }

        // With enabled false, every row below is removed, even those whose values are present.
        if (uiState.enabled) {
            // A null alias hides the name row, and localizedName is passed as its placeholder.
            uiState.alias?.let { alias ->
                InputDialogSetting(
                    settingTitle = stringResource(R.string.ui_str_nstream_setup_label_input_name),
                    value = alias,
                    onValueChange = onAliasChange,
                    enabled = uiState.aliasSettingEnabled,
                    placeholder = uiState.localizedName,
                    singleLine = true,
                )
            }

            // trimValueRange bounds the slider, and a null trim hides the row.
            uiState.trim?.let { trim ->
                SliderSetting(
                    title = stringResource(R.string.ui_str_nstream_setup_heading_input_trim),
                    sliderValue = trim,
                    onSliderValueChange = onTrimChange,
                    enabled = uiState.trimSettingEnabled,
                    valueRange = uiState.trimValueRange,
                )
            }

            // A null hdmiAutoDelay hides the auto lip sync toggle.
            uiState.hdmiAutoDelay?.let { hdmiAutoDelay ->
                ToggleSetting(
                    title = stringResource(R.string.ui_str_nstream_settings_auto_lip_sync),
                    checked = uiState.hdmiAutoDelay,
                    onCheckedChange = onHdmiAutoDelayChange,
                )
            }

            // AnimatedVisibility keeps the slider composed while it animates out after delay turns
            // null, so the `?: 0` fallback supplies a value during that exit instead of a null.
            AnimatedVisibility(visible = uiState.delay != null) {
                SliderSetting(
                    title = stringResource(R.string.ui_str_nstream_setup_heading_input_delay),
                    sliderValue = uiState.delay ?: 0,
                    onSliderValueChange = onDelayChange,
                    valueRange = uiState.delayValueRange,
                )
            }

            uiState.autoDim?.let { autoDim ->
                ToggleSetting(
                    title = stringResource(R.string.ui_str_nstream_setup_label_input_auto_dim),
                    checked = uiState.autoDim,
                    onCheckedChange = onAutoDimChange,
                )
            }

            // The sensitivity row depends on two fields: with an index of 1 and fixedVolume true,
            // a disabled row with help text replaces the picker, and with fixedVolume false or
            // null, the picker opens with item 1 selected.
            uiState.selectedInputSensitivityIndex?.let { selectedIndex ->
                if (uiState.fixedVolume == true) {
                    Setting(
                        title = stringResource(R.string.ui_str_nstream_setup_label_input_sensitivity),
                        enabled = false,
                        description = stringResource(R.string.ui_str_nstream_setup_label_input_sensitivity_auto_help),
                    )
                } else {
                    RadioDialogSetting(
                        settingTitle = stringResource(R.string.ui_str_nstream_setup_label_input_sensitivity),
                        items = uiState.inputSensitivityOptions.map {
                            stringResource(
                                it,
                            )
                        },
                        selectedIndex = selectedIndex,
                        onItemClick = onInputSensitivityChange,
                    )
                }
            }

            // Flipping this toggle changes the sensitivity row above once the new state arrives.
            uiState.fixedVolume?.let { fixedVolume ->
                ToggleSetting(
                    title = stringResource(R.string.ui_str_nstream_setup_label_input_av_fixed_volume),
                    checked = uiState.fixedVolume,
                    onCheckedChange = onFixedVolumeChange,
                )
            }

            // As with sensitivity, selectedIndex points into hdmiAutoSwitchingOptions, and the
            // clicked index goes unchanged to onHdmiAutoSwitchingChange.
            uiState.selectedHdmiAutoSwitchingIndex?.let { selectedIndex ->
                RadioDialogSetting(
                    settingTitle = stringResource(R.string.ui_str_nstream_setup_hdmi_autoswitch),
                    items = uiState.hdmiAutoSwitchingOptions.map {
                        stringResource(
                            it,
                        )
                    },
                    selectedIndex = selectedIndex,
                    onItemClick = onHdmiAutoSwitchingChange,
                )
            }

            // A null selected index hides the CD insert action picker, and the clicked index goes
            // to onCDInsertActionChange.
            uiState.selectedCDInsertActionIndex?.let { selectedIndex ->
                RadioDialogSetting(
                    settingTitle = stringResource(R.string.ui_str_nstream_setup_cd_insert_action),
                    items = uiState.cdInsertActionSwitchingOptions.map {
                        stringResource(
                            it,
                        )
                    },
                    selectedIndex = selectedIndex,
                    onItemClick = onCDInsertActionChange,
                )
            }
        }
    }
}

/**
 * Each isLightMode value comes from LightModePreviewParameterProvider and is passed to NaimTheme.
 */
@Composable
private fun GenericInputSettingsScreenPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) isLightMode: Boolean,
) {
    NaimTheme(isLightMode) {
    }
}
