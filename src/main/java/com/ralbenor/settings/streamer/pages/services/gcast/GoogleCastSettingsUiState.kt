/*
 * Screen state for the cast settings page; the defaults mean loading, with every flag off.
 */
package com.ralbenor.settings.streamer.pages.services.gcast

data class GoogleCastSettingsUiState(
    val isLoading: Boolean = true,
    val isOn: Boolean = false,
    val enabled: Boolean = false,
    val shareData: Boolean = false,
)
