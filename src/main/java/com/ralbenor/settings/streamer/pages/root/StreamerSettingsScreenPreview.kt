/*
 * Renders the streamer settings screen in the Compose tooling preview, using a fixed state that is
 * not loading and has source selections, OMS and transfer all switched on.
 */
package com.ralbenor.settings.streamer.pages.root

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.ralbenor.shareduicompose.presentation.theme.PreviewBox

@Preview
@Composable
fun StreamerSettingsScreenPreview() {
    PreviewBox {
        // Each callback is an empty lambda, so tapping anything in the preview does nothing.
        StreamerSettingsScreen(
            uiState = StreamerSettingsUiState(
                isLoading = false,
                showSourceSelections = true,
                hasOMS = true,
                showTransfer = true,
            ),
            onQobuzClick = { },
            onTidalClick = { },
            onSpotifyClick = { },
            onLocalMediaClick = { },
            onNetworkClick = { },
            onInternetRadioClick = { },
            onAdvancedClick = { },
            onAccessServiceClick = { },
            onTransferClick = { },
            onBackClick = { },
        )
    }
}
