/*
 * Sleep timer snapshot; the starting length is in minutes, but the time left is in seconds.
 */
package com.prirador.domain.entities.sleeptimer

data class SleepTimerDetails(
    val isActive: Boolean,
    val initialDurationMinutes: Int,
    val remainingSeconds: Int
)
