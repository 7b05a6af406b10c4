/*
 * Immutable state for the firmware update details screen, where every field defaults to zero,
 * empty text or false.
 */
package com.ralbenor.settings.headphones.firmwareupdate.details

import androidx.annotation.DrawableRes

/**
 * The previews build it with no arguments, so they show only these defaults.
 */
data class HeadphonesFirmwareDetailsState(
    @DrawableRes val imageRes: Int = 0,
    val deviceName: String = "",
    val currentVersion: String = "",
    val releaseType: String = "",
    val releaseVersion: String = "",
    val releaseDate: String = "",
    val assistantType: Int = 0,
    val releaseDetails: String = "",
    val showVoiceAssistantRow: Boolean = false
)
