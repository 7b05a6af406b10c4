/*
 * Gives preset names as string constants rather than enum values, so presets are matched by their
 * text.
 */
package com.prirador.domain.entities.focal

object PresetType {
    const val NONE = "None"
    const val LIGHT_LOUDNESS = "Light Loudness"
    const val LOUDNESS = "Loudness"
    const val HOME = "Home"
}
