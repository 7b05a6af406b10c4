/*
 * Renders the preamp settings screen from a fixed, non-loading error state with do-nothing
 * callbacks, wrapped in PreviewBox for display.
 */
package com.ralbenor.settings.streamer.pages.systemsettings.input.settings.preamp

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import com.ralbenor.shareduicompose.presentation.theme.PreviewBox

/**
 * All four callbacks are empty lambdas, so edits, save or cancel in the preview leave the shown
 * state unchanged.
 */
private val previewPreampSettingsScreen: @Composable BoxScope.() -> Unit = {
    val s = PreampSettingsUiState(
        isLoading = false, // We're not loading
        hasError = true, // HasError
        devicePreamp = "Preamp 1",
        devicePreampError = "",
        deviceLineLevel = 0,
        isEnabled = false
    )
    PreampSettingsScreen(
        preampSettingsUiState = s,
        onDevicePreampUpdate = {},
        onDeviceLineLevelUpdate = {},
        onSavePreamp = { },
        onCancelPreamp = { }
    )
}

private val previewPreampSettingsBox: @Composable () -> Unit = {
    PreviewBox {
        // The screen lambda needs a BoxScope receiver, so it can only be invoked inside
        // PreviewBox's content block.
        previewPreampSettingsScreen()
    }
}
