/*
 * Sleep timer state: whether it is active, its length in seconds, and its time.
 */
package com.prirador.domain.entities.settings

import java.util.Date

interface SleepSettings {
    val isActive : Boolean
    val durationSeconds: Int
    val sleepTime: Date
}
