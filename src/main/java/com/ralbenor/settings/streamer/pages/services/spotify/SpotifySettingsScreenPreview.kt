/*
 * Renders SpotifySettingsScreen inside PreviewBox for the Compose tooling preview, with a fixed UI
 * state and callbacks that do nothing.
 */
package com.ralbenor.settings.streamer.pages.services.spotify

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.ralbenor.settings.R
import com.ralbenor.shareduicompose.presentation.theme.PreviewBox

@Preview
@Composable
private fun SpotifySettingsScreenPreview() {
    PreviewBox {
        // The state is logged in, has premiumService false, and gives presundayValues a single
        // entry, the normal quality string resource.
        val uiState = SpotifySettingsUiState(
            premiumService = false,
            presundayValues = listOf(R.string.ui_str_nstream_spotify_quality_normal),
            loggedIn = true
        )
        SpotifySettingsScreen(
            uiState = uiState,
            selected = true,
            formatText = {},
            logout =  {},
            setFreezeState = {},
            setPresundayDialogVisible = {},
            setPresundayIndex = {}
        )
    }
}
