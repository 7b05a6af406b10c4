/*
 * Screen state; brightnessOptions holds string resource ids, selectedIndex indexes into it.
 */
package com.ralbenor.settings.streamer.pages.systemsettings.lighting

data class LightingSettingsUiState(
    val isLoading: Boolean = true,
    val selectedIndex: Int = 0,
    val brightnessOptions: List<Int>
)
