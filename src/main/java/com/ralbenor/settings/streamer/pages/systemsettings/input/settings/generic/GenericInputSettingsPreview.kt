/*
 * Shows GenericInputSettingsScreen in the Compose preview tool, inside the shared PreviewBox theme
 * wrapper, with a fixed, fully loaded state and callbacks that do nothing. No view model, store or
 * device is involved, so what is rendered depends only on the literal values given here.
 */
package com.ralbenor.settings.streamer.pages.systemsettings.input.settings.generic

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.ralbenor.settings.R
import com.ralbenor.shareduicompose.presentation.theme.PreviewBox

@Preview
@Composable
internal fun GenericInputSettingsPreview() {
    PreviewBox {
        // Each option list holds a single string resource, which is enough to render a label for
        // every section. The sensitivity section is shown because hasSensitivity is true, and
        // clicks and selections have no effect in the preview.
        GenericInputSettingsScreen(
            uiState = GenericInputSettingsUiState(
                isLoading = false,
                inputName = "Preview Input",
                inputEnabled = true,
                inputDisabled = false,
                alias = "Preview Alias",
                volumeLimit = 0,
                inputTrim = 0,
                hasSensitivity = true,
                selectedSensitivity = 0,
                sensitivityValues = listOf(R.string.ui_str_nstream_setup_label_input_sensitivity_portable),
                hasAutoSwitch = false,
                selectedAutoSwitch = 0,
                autoSwitchOptions = listOf(R.string.ui_str_nstream_setup_hdmi_autoswitch_off),
                autoPlay = false,
                cdInsertOptions = listOf(R.string.ui_str_nstream_setup_cd_insert_action_prompt),
                selectedCdInsert = 3,
            ),
            onNavigateBack = {},
            onSourceSensitivityMenuClicked = {},
            onSourceSensitivitySelected = {},
            onAutoSwitchMenuClicked = {},
            onAutoSwitchSelected = {},
            onAutoPlayMenuClicked = {},
            onAutoPlaySelected = {},
            onCdInsertMenuClicked = {},
            onCdInsertSelected = {},
            onAliasClicked = {},
        )
    }
}
