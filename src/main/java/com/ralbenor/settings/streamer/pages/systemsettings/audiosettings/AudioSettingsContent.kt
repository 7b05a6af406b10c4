/*
 * Renders the audio settings page as one top-aligned column, driven by an AudioSettingsUiState
 * snapshot and a set of callbacks. Rows appear in a fixed order: night mode, loudness, room
 * compensation, speaker assignment, volume mode, then the volume and balance sliders. Nullable
 * state values act as visibility switches, so a null value hides its row, while boolean show flags
 * gate the other rows. The composable keeps no state of its own, and user changes reach the caller
 * only through the matching callback.
 */
package com.ralbenor.settings.streamer.pages.systemsettings.audiosettings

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
import com.ralbenor.settings.components.settings.SliderSetting
import com.ralbenor.settings.components.settings.ToggleSetting
import com.ralbenor.shareduicompose.presentation.theme.LightModePreviewParameterProvider
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme
import com.ralbenor.shareduicompose.presentation.utils.rememberStringList

/**
 * Each callback is handed straight to its control and is not wrapped, so values arrive exactly as
 * the control emits them; the two navigation callbacks take no argument.
 */
@Composable
fun AudioSettingsContent(
    uiState: AudioSettingsUiState,
    onLoudnessEnabledChange: (Boolean) -> Unit,
    onVolumeModeChange: (Int) -> Unit,
    onMaxVolumeChange: (Int) -> Unit,
    onHeadphonesMaxVolumeChange: (Int) -> Unit,
    onBalanceChange: (Int) -> Unit,
    onNightModeActiveChange: (Boolean) -> Unit,
    onNavigateToRoomCompensation: () -> Unit,
    onNavigateToSpeakerAssignment: () -> Unit,
) {
    Column(
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top,
    ) {
        CategoryHeader(
            title = stringResource(id = R.string.ui_str_nstream_setup_heading_audio),
        )
        // No enabled value is passed here, unlike loudness, so this toggle uses ToggleSetting's
        // default.
        uiState.nightModeActive?.let {
            ToggleSetting(
                title = stringResource(id = R.string.ui_str_settings_night_mode),
                checked = uiState.nightModeActive,
                onCheckedChange = onNightModeActiveChange
            )
        }
        // Loudness appears whenever its value is known but is greyed out when
        // loudnessAccessProtected is true, so hiding and locking are separate decisions.
        uiState.loudnessEnabled?.let {
            ToggleSetting(
                title = stringResource(id = R.string.ui_str_nstream_setup_loudness),
                checked = uiState.loudnessEnabled,
                onCheckedChange = onLoudnessEnabledChange,
                enabled = !uiState.loudnessAccessProtected
            )
        }
        // Room compensation and speaker assignment are navigation rows with no value, so their
        // show flags alone decide whether they appear.
        if (uiState.showRoomCompensation) {
            Setting(
                title = stringResource(id = R.string.ui_str_nstream_setup_label_room_compensation),
                onClick = onNavigateToRoomCompensation
            )
        }
        if (uiState.showSpeakerAssignment) {
            Setting(
                title = stringResource(id = R.string.ui_str_nstream_setting_leftRightSpeakerAssignment),
                onClick = onNavigateToSpeakerAssignment
            )
        }
        // The selection comes from volumeModeOptionIndex, which is expected to point into
        // volumeModeOptions; that list goes through rememberStringList before display.
        if (uiState.showVolumeMode) {
            RadioDialogSetting(
                settingTitle = stringResource(id = R.string.ui_str_nstream_setup_heading_volume_mode),
                selectedIndex = uiState.volumeModeOptionIndex,
                items = rememberStringList(uiState.volumeModeOptions),
                onItemClick = onVolumeModeChange
            )
        }
        // showVolumeSettings gates all three sliders together, but each slider still needs its own
        // non-null value: with the flag true, maxVolume 42 and headphonesMaxVolume null, only the
        // max volume slider and, if set, balance appear.
        if (uiState.showVolumeSettings) {
            uiState.maxVolume?.let {
                SliderSetting(
                    title = stringResource(id = uiState.maxVolumeTitleResId),
                    sliderValue = uiState.maxVolume,
                    onSliderValueChange = onMaxVolumeChange,
                    enabled = !uiState.maxVolumeAccessProtected,
                    valueRange = uiState.maxVolumeRange,
                )
            }
            // This slider reuses maxVolumeAccessProtected and maxVolumeRange, so locking or
            // rescaling max volume affects it too.
            uiState.headphonesMaxVolume?.let {
                SliderSetting(
                    title = stringResource(id = R.string.ui_str_nstream_setup_headphones_max_volume),
                    sliderValue = uiState.headphonesMaxVolume,
                    onSliderValueChange = onHeadphonesMaxVolumeChange,
                    enabled = !uiState.maxVolumeAccessProtected,
                    valueRange = uiState.maxVolumeRange,
                )
            }
            // Balance fills its active track from the centre, unlike the volume sliders.
            uiState.balance?.let {
                // The title and range come from state rather than fixed resources; for example, a
                // balanceRange of -100..100 puts 0 at the track centre.
                SliderSetting(
                    title = stringResource(id = uiState.balanceTitleResId),
                    sliderValue = uiState.balance,
                    onSliderValueChange = onBalanceChange,
                    enabled = !uiState.balanceAccessProtected,
                    valueRange = uiState.balanceRange,
                    centerActiveTrack = true
                )
            }
        }
    }
}

/**
 * Renders once for each Boolean the LightModePreviewParameterProvider supplies, passing it to
 * NaimTheme.
 */
@Composable
@Preview
private fun AudioSettingsContentPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) isLightMode: Boolean
) {
    NaimTheme(isLightMode) {
        // The sample state sets loudness on, max volume 42 of 0..100 and balance 0 of -100..100,
        // but whether the sliders show depends on the showVolumeSettings default in
        // AudioSettingsUiState.
        AudioSettingsContent(
            uiState = AudioSettingsUiState(
                loudnessEnabled = true,
                showVolumeMode = true,
                maxVolume = 42,
                maxVolumeRange = 0..100,
                balance = 0,
                balanceRange = -100..100,
                volumeModeOptions = emptyList()
            ),
            onLoudnessEnabledChange = {},
            onVolumeModeChange = {},
            onMaxVolumeChange = {},
            onHeadphonesMaxVolumeChange = {},
            onBalanceChange = {},
            onNightModeActiveChange = {},
            onNavigateToRoomCompensation = {},
            onNavigateToSpeakerAssignment = {}
        )
    }
}
