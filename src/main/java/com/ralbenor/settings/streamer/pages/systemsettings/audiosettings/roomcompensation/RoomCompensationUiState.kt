/*
 * Holds the loading flag, the selected option position and the option list, which has no default.
 */
package com.ralbenor.settings.streamer.pages.systemsettings.audiosettings.roomcompensation

data class RoomCompensationUiState(
    val isLoading: Boolean = true,
    val selectedIndex: Int = 0,
    val options: List<RoomCompensationOption>
)
