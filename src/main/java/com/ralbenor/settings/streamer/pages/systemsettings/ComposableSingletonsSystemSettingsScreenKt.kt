/*
 * Holds two composable lambdas for previewing the system settings screen. The first builds a
 * sample SystemSettingsUiState, with nested other-settings and audio-settings states, and passes
 * it to SystemSettingsScreen along with eleven empty callbacks. The second renders the first as
 * the BoxScope content of PreviewBox.
 */
package com.ralbenor.settings.streamer.pages.systemsettings

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import com.ralbenor.settings.R
import com.ralbenor.settings.streamer.pages.systemsettings.audiosettings.AudioSettingsUiState
import com.ralbenor.settings.streamer.pages.systemsettings.othersettings.OtherSettingsUiState
import com.ralbenor.shareduicompose.presentation.theme.PreviewBox

/**
 * Because this is an object, each lambda is created once when the object initializes, and every
 * access reuses that same instance.
 */
object `ComposableSingletons$SystemSettingsScreenKt` {
    // Preview content: the system settings screen filled with sample state and no-op callbacks.
    internal val `lambda-1`: @Composable BoxScope.() -> Unit = {
        val systemSettingsUiState = SystemSettingsUiState(
            false, "My Device Name",
            showAudioSettings = true,
            showOutputSettings = true,
            showDisplaySettings = true,
            showOtherSettings = true,
            showResetSoftware = true,
            showBeep = true,
            otherSettingsUiState = OtherSettingsUiState(
                false, true, true, "Europe/London", true,
                autoStandbyItems = listOf(
                    R.string.ui_str_nstream_setup_auto_standby_1hour
                ),
                isCheckedAutoStandby = false,
                isCheckedDST = true
            ),
            audioSettingsUiState = AudioSettingsUiState(
                false, true,
                volume = 65,
                headphonesAvailable = false,
                phonesVolume = -2,
                volumeRange = IntRange(-10, 10),
                itemsDevice = listOf(R.string.ui_str_volume_mode_variable),
                buttonNextVisible = true
            )
        )
        SystemSettingsScreen(
            systemSettingsUiState,
            { },
            { },
            { },
            { },
            { },
            { },
            { },
            { },
            { },
            { },
            { }
        )
    }

    /**
     * This reads lambda-1 while the object is initializing. That works because properties
     * initialize in declaration order and lambda-1 is declared above, so moving it below would
     * break that initialization.
     */
    internal val `lambda-2`: @Composable () -> Unit = {
        PreviewBox(content = `lambda-1`)
    }
}
