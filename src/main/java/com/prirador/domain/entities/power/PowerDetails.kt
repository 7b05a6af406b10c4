/*
 * Combines the server flag, power state, standby timeout in minutes and power mode.
 */
package com.prirador.domain.entities.power

data class PowerDetails(
    val isServer: Boolean,
    val powerState: PowerState,
    val standbyTimeout: Int,
    val powerMode: PowerMode
)
