/*
 * Immutable snapshot of the Spotify settings screen; bitrateOptions has no default, so each
 * construction must supply it.
 */
package com.ralbenor.settings.streamer.pages.services.spotify

data class SpotifySettingsUiState(
    val isLoading: Boolean = true,
    val enabled: Boolean = true,
    val selectedBitrateIndex: Int = 0,
    val bitrateOptions: List<Int>,
    val isLoggedIn: Boolean = false,
    val enabledSettingEnabled: Boolean = true,
)
