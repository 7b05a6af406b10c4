/*
 * Renders a preview sample of the audio settings content. lambda1 draws AudioSettingsContent from
 * one fixed AudioSettingsUiState and eight empty callbacks, so nothing reacts to input. lambda2
 * shows that sample inside PreviewBox.
 */
package com.ralbenor.settings.streamer.pages.systemsettings.audiosettings

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import com.ralbenor.shareduicompose.presentation.theme.PreviewBox

/**
 * The sample startup level of -5 lies inside its -10..10 range. HDMI settings are hidden, while
 * the labels and the software gain warning are shown.
 */
internal val lambda1: @Composable BoxScope.() -> Unit = { AudioSettingsContent(
    AudioSettingsUiState(variableLevel = 85, fixedLevel = 100, displayStartupVolume = true, displaySoftwareGainVolume = true, displayVolumeLabels = true, displayHdmiSettings = false, startupVolumeLevel = -5, rangeStartupVolumeLevel = -10..10, displaySoftwareGainWarning = true, hdmiLevelList = listOf(com.ralbenor.settings.R.string.ui_str_volume_mode_variable), hdmiAutomaticVolume = false),
    {},
    {},
    {},
    {},
    {},
    {},
    {},
    {},
)
}

internal val lambda2: @Composable () -> Unit = {
    PreviewBox {
            // lambda1 is a BoxScope extension, so this call relies on the BoxScope receiver that
            // PreviewBox supplies to its content.
            lambda1()
    }
}
