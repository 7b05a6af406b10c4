/*
 * Room calibration settings whose defaults are zero counts, Offline state, profiles enabled and an
 * empty profile list.
 */
package com.prirador.domain.entities.roomcalibration

data class CalibrationDetails(
    val correctionDepth: Int = 0,
    val keepAliveTimeout: Int = 0,
    val state: RoomEQState = RoomEQState.Offline,
    val profileEnabled: Boolean = true,
    val calibrationProfiles: List<String> = listOf(),
    val currentProfile: String = "",
)
