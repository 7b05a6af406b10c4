/*
 * Holds a nullable display auto-off flag together with a required brightness level.
 */
package com.prirador.domain.entities.userinterface

data class UserInterfaceDetails(
    val displayAutoOff: Boolean?,
    val brightness: DisplayBrightness
)
