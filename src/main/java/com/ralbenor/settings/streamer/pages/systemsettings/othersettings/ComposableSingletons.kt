/*
 * Renders OtherSettingsContent inside PreviewBox with fixed sample state: sleep and wake-on-LAN
 * on, a London timezone, a single one-hour standby option, and both toasts showing.
 */
package com.ralbenor.settings.streamer.pages.systemsettings.othersettings

import androidx.compose.runtime.Composable
import com.ralbenor.settings.R
import com.ralbenor.shareduicompose.presentation.theme.PreviewBox

// Preview of the other settings screen with sample data and no-op callbacks
internal val otherSettingsContentPreview: @Composable () -> Unit = {
    PreviewBox {
        // The seven empty lambdas fill the callback parameters by position, so their count must
        // match the parameter list.
        OtherSettingsContent(
            uiState = OtherSettingsUiState(
                showDisclaimer = false,
                isSleepOn = true,
                isWolOn = true,
                currentSelectedTimezone = "Europe/London",
                newPartOfSetup = true,
                automaticStandby = listOf(R.string.ui_str_nstream_setup_auto_standby_1hour),
                showButtonToastError = false,
                showWolToast = true,
                showSleepToast = true,
            ),
            {}, {}, {}, {}, {}, {}, {},
        )
    }
}
