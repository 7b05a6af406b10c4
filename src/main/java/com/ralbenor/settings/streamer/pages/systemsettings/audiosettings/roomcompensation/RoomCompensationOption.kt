/*
 * Describes one room compensation choice as two string resource IDs, its title and its
 * description.
 */
package com.ralbenor.settings.streamer.pages.systemsettings.audiosettings.roomcompensation

import androidx.annotation.StringRes

data class RoomCompensationOption(
    @StringRes val titleResId: Int,
    @StringRes val descResId: Int,
)
