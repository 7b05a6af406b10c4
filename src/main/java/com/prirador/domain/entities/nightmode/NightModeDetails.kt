/*
 * Carries the night mode state; active is nullable, so an unknown state stays distinct from false.
 */
package com.prirador.domain.entities.nightmode

data class NightModeDetails(
    val active: Boolean?,
)
