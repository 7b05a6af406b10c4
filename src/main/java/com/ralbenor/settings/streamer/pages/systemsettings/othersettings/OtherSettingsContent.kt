/*
 * Draws the "other settings" section as a vertical column of rows, built from one immutable state
 * object. The column never changes that state itself: every user action goes out through a
 * callback. Boolean flags in the state decide whether the lighting, timezone and auto-standby rows
 * appear. A null toggle value leaves out its row. The network settings row is always drawn. A
 * preview renders a sample state inside the theme.
 */
package com.ralbenor.settings.streamer.pages.systemsettings.othersettings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter

import com.ralbenor.settings.R
import com.ralbenor.settings.components.CategoryHeader
import com.ralbenor.settings.components.settings.RadioDialogSetting
import com.ralbenor.settings.components.settings.Setting
import com.ralbenor.settings.components.settings.ToggleSetting
import com.ralbenor.shareduicompose.presentation.theme.LightModePreviewParameterProvider
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme
import com.ralbenor.shareduicompose.presentation.utils.rememberStringList

/**
 * The column keeps no state of its own, so a toggle or choice shows its new value only after the
 * caller passes back an updated uiState.
 */
@Composable
fun OtherSettingsContent(
    uiState: OtherSettingsUiState,
    onAutoStandbyChange: (Int) -> Unit,
    onDisplayAutoOffChange: (Boolean) -> Unit,
    onMotionDetectChange: (Boolean) -> Unit,
    onShowFavouritesSourceChange: (Boolean) -> Unit,
    onNavigateToLightingSettings: () -> Unit,
    onNavigateToTimezone: () -> Unit,
    onNavigateToNetworkSettings: () -> Unit
) {

    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {

        CategoryHeader(
            title = stringResource(R.string.ui_str_nstream_setup_heading_other_settings)
        )

        if (uiState.showLightingSettings) {
            Setting(
                title = stringResource(R.string.ui_str_nstream_setup_heading_lighting),
                onClick = onNavigateToLightingSettings
            )
        }
        // The timezone row shows timezoneRegion as its description text, exactly as the state
        // holds it.
        if (uiState.showTimezone) {
            Setting(
                title = stringResource(R.string.ui_str_nstream_setup_heading_timezone),
                description = uiState.timezoneRegion,
                onClick = onNavigateToTimezone
            )
        }

        // This row has no condition, so it appears for every uiState.
        Setting(
            title = stringResource(R.string.ui_str_nstream_setup_network_settings),
            onClick = onNavigateToNetworkSettings
        )

        if (uiState.showAutoStandby) {
            // autoStandbyOptionIndex marks the current choice, so it should fall within
            // autoStandbyOptions. The caller gets the Int that RadioDialogSetting reports through
            // onItemClick.
            RadioDialogSetting(
                settingTitle = stringResource(R.string.ui_str_nstream_setup_heading_auto_standby),
                selectedIndex = uiState.autoStandbyOptionIndex,
                items = rememberStringList(uiState.autoStandbyOptions),
                onItemClick = onAutoStandbyChange
            )
        }

        // A null value leaves this row out. Inside the let block the property is known to be
        // non-null, so it can be passed as checked.
        uiState.displayAutoOff?.let { displayAutoOff ->
            ToggleSetting(
                title = stringResource(R.string.ui_str_nstream_settings_display_auto_off),
                checked = uiState.displayAutoOff,
                onCheckedChange = onDisplayAutoOffChange
            )
        }

        // This row follows the same rule: null hides it, and a help subtitle is shown under the
        // title.
        uiState.motionDetectEnabled?.let {
            ToggleSetting(
                checked = uiState.motionDetectEnabled,
                title = stringResource(R.string.ui_str_nstream_setting_remote_motion_detect),
                onCheckedChange = onMotionDetectChange,
                subtitle = stringResource(R.string.ui_str_nstream_setup_remote_motion_detect_help)
            )
        }

        // Null hides the favourites-icon toggle, just as for the two rows above.
        uiState.showFavouritesSourceEnabled?.let { showSource ->
            ToggleSetting(
                title = stringResource(R.string.ui_str_nstream_setup_home_screen_show_favourites_icon),
                checked = uiState.showFavouritesSourceEnabled,
                onCheckedChange = onShowFavouritesSourceChange
            )
        }
    }
}

@Preview(showBackground = true)
@Composable
private fun OtherSettingsContentPreview(
    @PreviewParameter(
        LightModePreviewParameterProvider::class,
        limit = 1
    ) isDarkTheme: Boolean
) = NaimTheme(isDarkTheme) {

    // Index 3 selects the fourth option, 100. The seven empty lambdas fill the callbacks in
    // parameter order. Because showTimezone and showAutoStandby keep their true defaults, those
    // rows also appear.
    OtherSettingsContent(
        uiState = OtherSettingsUiState(
            showLightingSettings = true,
            autoStandbyOptions = listOf(20, 30, 60, 100),
            autoStandbyOptionIndex = 3,
            motionDetectEnabled = true,
            showFavouritesSourceEnabled = false,
            displayAutoOff = true
        ),
        {},
        {},
        {},
        {},
        {},
        {},
        {}
    )
}
