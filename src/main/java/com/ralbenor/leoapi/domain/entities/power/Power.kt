/*
 * Read-only power snapshot. Server mode is nullable, and the standby duration is a plain Int.
 */
package com.ralbenor.leoapi.domain.entities.power

interface Power {
    val powerState: PowerState
    val powerMode: PowerMode
    val isServerMode: Boolean?
    val standbyDurationMinutes: Int
}
