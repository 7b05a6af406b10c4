/*
 * State for the favourites page; enabled has no default and must be supplied.
 */
package com.ralbenor.settings.streamer.pages.systemsettings.input.settings.favourites

data class FavouritesSettingsUiState(
    val isLoading: Boolean = true,
    val enabled: Boolean,
    val enabledSettingEnabled: Boolean = true,
)
