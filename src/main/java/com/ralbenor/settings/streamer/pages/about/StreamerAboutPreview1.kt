/*
 * Renders the About screen from a fixed sample state with app, firmware, IP and protocol values
 * filled in, and with no-op callbacks; it needs a BoxScope receiver to run.
 */
package com.ralbenor.settings.streamer.pages.about

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

internal val StreamerAboutPreview1: (@Composable (BoxScope.() -> Unit)) = {
    val state = StreamerAboutUiState(
        isBusy = false,
        appVersion = "8.0 (100)",
        firmwareVersion = "123123",
        publicIp = "192.168.0.10",
        usiProtocolSchema = "3.9.0 (5491)"
    )
    StreamerAboutScreen(
        state = state,
        onSetUnreliablePowerFlag = {},
        onSetLogging = {},
    )
}
