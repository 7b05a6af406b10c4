/*
 * Describes an equaliser preset with five band gains, a type string and a flag marking the default
 * preset.
 */
package com.prirador.domain.entities.focal

interface EQPreset {
    val band1Gain: Float
    val band2Gain: Float
    val band3Gain: Float
    val band4Gain: Float
    val band5Gain: Float
    val type: String
    val isDefault: Boolean
}
