/*
 * Screen state for the alarms list, starting as loading with no alarms.
 */
package com.ralbenor.settings.streamer.pages.alarms

import com.prirador.domain.entities.alarms.Alarm

internal data class AlarmsUiState(
    val isLoading: Boolean = true,
    val alarms: List<Alarm> = listOf(),
)
