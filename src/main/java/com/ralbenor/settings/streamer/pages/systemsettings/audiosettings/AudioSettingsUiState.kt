/*
 * Holds the immutable state for the audio settings page: which sections show, current values that
 * stay null until known, their ranges and protection flags, title string ids, and the volume mode
 * options with the selected index.
 */
package com.ralbenor.settings.streamer.pages.systemsettings.audiosettings

import com.ralbenor.settings.R

data class AudioSettingsUiState(
    val isLoading: Boolean = true,
    val showVolumeSettings: Boolean = false,
    val showVolumeMode: Boolean = false,
    val showRoomCompensation: Boolean = false,
    val showSpeakerAssignment: Boolean = false,
    val maxVolume: Int? = null,
    val headphonesMaxVolume: Int? = null,
    val maxVolumeRange: IntRange = 20..100,
    val maxVolumeAccessProtected: Boolean = false,
    val loudnessEnabled: Boolean? = null,
    val loudnessAccessProtected: Boolean = false,
    val balance: Int? = null,
    val balanceRange: IntRange,
    val balanceAccessProtected: Boolean = false,
    val maxVolumeTitleResId: Int = R.string.ui_str_nstream_setup_max_volume,
    val balanceTitleResId: Int = R.string.ui_str_nstream_setup_balance,
    val volumeModeOptions: List<Int>,
    val volumeModeOptionIndex: Int = 0,
    val nightModeActive: Boolean? = null
) {
    /**
     * Evaluated once per instance, so copy() recomputes it. Loudness counts as a visible section
     * as soon as its value is non-null, even when every show flag is false.
     */
    val showAudioSettings =
        showVolumeSettings || showVolumeMode || showRoomCompensation || showSpeakerAssignment ||
            loudnessEnabled != null
}
