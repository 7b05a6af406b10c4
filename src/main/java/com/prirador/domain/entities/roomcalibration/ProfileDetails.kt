package com.prirador.domain.entities.roomcalibration

/**
 * The detail of the current room calibration profile
 *
 * @param phaseCount the total number of positions under calibration
 * @param phaseIndex the current calibration position
 * @param phaseUssi the ussi value for the current phase
 * @param stepCount the total count of steps to be measured for each position
 * @param stepIndex the current step of measurement for a position
 * @param stepProperty the property of the current step
 * @param backWallDistances the entered values for the distances from the rear wall
 * @param sideWallDistances the entered values for the distances from the side walls
 * @param separationDistance the entered values for the distances between speakers
 * @param listenerDistance the entered values for the distances of the listener
 * @param maxDistance the maximum distance
 * @param state the current state of the room calibration
 */
data class ProfileDetails(
    val phaseCount: Int = 0,
    val phaseIndex: Int = 0,
    val phaseUssi: String = "",
    val stepCount: Int = 0,
    val stepIndex: Int = 0,
    val stepProperty: String = "",
    val backWallDistances: List<Int> = listOf(),
    val sideWallDistances: List<Int> = listOf(),
    val separationDistance: List<Int> = listOf(),
    val listenerDistance: List<Int> = listOf(),
    val maxDistance: Int = 50000,
    val state: RoomCalState = RoomCalState.Uncalibrated
)
