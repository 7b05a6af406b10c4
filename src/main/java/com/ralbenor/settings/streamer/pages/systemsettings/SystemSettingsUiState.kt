package com.ralbenor.settings.streamer.pages.systemsettings

import com.ralbenor.settings.streamer.pages.systemsettings.audiosettings.AudioSettingsUiState
import com.ralbenor.settings.streamer.pages.systemsettings.othersettings.OtherSettingsUiState

/**
 * Compound UI state for the SystemSettings screen, composed of sub-states for each visual section.
 */
data class SystemSettingsUiState(
    // --- Loading flag ---
    val isLoading: Boolean = true,
    // --- Screen-level UI state ---
    /** Current name of the room */
    val roomName: String = "",
    /** Maximum number of characters allowed for the room name */
    val roomNameLengthLimit: Int = 40,
    /** Whether the room name may be edited */
    val canEditRoomName: Boolean = true,
    /** Visibility of the whole "Audio inputs" category */
    val showInputSettings: Boolean  = true,
    /** Visibility of the whole "Audio outputs" category */
    val showOutputSettings: Boolean = false,
    /** Visibility of the whole "System automation" category */
    val showSystemAutomation: Boolean = false,
    /** Shows the category heading and div */
    val showServerMode: Boolean = false,
    /** Whether full server funtionality should be shown */
    val isServerMode: Boolean = false,
    /** Visibility of a "Music library" category */
    val showManageMusic: Boolean = false,
    /** Visibility of a "Database" category */
    val showResetDatabase: Boolean = false,
    // --- Sub-states for each section ---
    val otherSettingsUiState: OtherSettingsUiState,
    val audioSettingsUiState: AudioSettingsUiState
) {
    /** Whether the entire "Music" category should be shown */
    val showMusicCategory: Boolean = showServerMode || showManageMusic || showResetDatabase
}
