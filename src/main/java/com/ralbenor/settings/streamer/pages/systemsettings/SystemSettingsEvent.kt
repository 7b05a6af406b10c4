/*
 * Models each system settings change as its own event value, so a handler can match every case
 * exhaustively.
 */
package com.ralbenor.settings.streamer.pages.systemsettings

/**
 * Because the class is sealed, an exhaustive when over it stops compiling once a new subtype is
 * added, until that case is handled.
 */
sealed class SystemSettingsEvent {
    data class OnShowFavouritesSourceChange(val enabled: Boolean) : SystemSettingsEvent()
    data class OnMotionDetectChange(val enabled: Boolean) : SystemSettingsEvent()
    /**
     * Carries a position, not the mode itself; turning the index into a mode is left to the
     * handler.
     */
    data class OnVolumeModeChange(val index: Int) : SystemSettingsEvent()
    data class OnMaxVolumeChange(val value: Int) : SystemSettingsEvent()
    data class OnAutoStandbyChange(val index: Int) : SystemSettingsEvent()
    data class OnNightModeActiveChange(val value: Boolean) : SystemSettingsEvent()
    data class OnHeadphonesMaxVolumeChange(val value: Int) : SystemSettingsEvent()
    data class OnBalanceChange(val value: Int) : SystemSettingsEvent()
    /**
     * Has no payload, so every use is the same singleton and compares equal.
     */
    data object OnResetMusicDatabase : SystemSettingsEvent()
    data class OnServerModeChange(val enabled: Boolean) : SystemSettingsEvent()
    data class OnRoomNameChange(val value: String) : SystemSettingsEvent()
    data class OnDisplayAutoOffChange(val enabled: Boolean) : SystemSettingsEvent()
    data class OnLoudnessEnabledChange(val enabled: Boolean) : SystemSettingsEvent()
}
