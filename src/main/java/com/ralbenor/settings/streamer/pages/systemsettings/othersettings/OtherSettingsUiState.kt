/*
 * Holds the values the settings content reads. Every construction must supply autoStandbyOptions,
 * because it has no default. A null toggle field hides that toggle's row.
 */
package com.ralbenor.settings.streamer.pages.systemsettings.othersettings

data class OtherSettingsUiState(
    val isLoading: Boolean = true,
    val showLightingSettings: Boolean = false,
    val showTimezone: Boolean = true,
    val timezoneRegion: String = "",
    val showAutoStandby: Boolean = true,
    val autoStandbyOptionIndex: Int = 0,
    val autoStandbyOptions: List<Int>,
    val displayAutoOff: Boolean? = null,
    val motionDetectEnabled: Boolean? = null,
    val showFavouritesSourceEnabled: Boolean? = null
)
