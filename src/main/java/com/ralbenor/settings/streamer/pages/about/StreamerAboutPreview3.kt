/*
 * Renders the About screen with only the busy flag, app version and simulate-unreliable-power flag
 * set, so every other field of the state takes its constructor default.
 */
package com.ralbenor.settings.streamer.pages.about

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

internal val StreamerAboutPreview3: (@Composable (BoxScope.() -> Unit)) = {
    val state = StreamerAboutUiState(
        isBusy = false,
        appVersion = "8.0 (100)",
        showSimulateUnreliablePowerFlag = true
    )
    StreamerAboutScreen(
        state = state,
        onSetUnreliablePowerFlag = {},
        onSetLogging = {},
    )
}
