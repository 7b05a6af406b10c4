/*
 * Holds the Qobuz settings screen's state; the defaults describe a screen that is loading, enabled
 * and logged out, with no quality options.
 */
package com.ralbenor.settings.streamer.pages.services.qobuz

data class QobuzSettingsUiState(
    val isLoading: Boolean = true,
    val enabled: Boolean = true,
    val selectedQualityIndex: Int = 0,
    val qualityOptions: List<Int> = emptyList(),
    val isLoggedIn: Boolean = false,
    val username: String = "",
    val enabledSettingEnabled: Boolean = true,
    val showLogoutDialog: Boolean = false,
)
