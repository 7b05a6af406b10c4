/*
 * Holds one snapshot of level settings, in which only balance may be null.
 */
package com.prirador.domain.entities.levels

data class LevelsDetails(
    val balance: Int?,
    val headphoneDetect: Boolean,
    val volumeMode: VolumeMode,
    val mute: Boolean,
    val volume: Int
)
