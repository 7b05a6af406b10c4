/*
 * Holds the inputs the volume slider takes, plus a volume control type, each with a default.
 */
package com.ralbenor.shareduicompose.presentation.volume

import com.prirador.domain.entities.volume.VolumeControl

data class VolumeState(
    val isMuted: Boolean = false,
    val currentVolume: Float = 0f,
    val maxVolume: Float = 100f,
    val controlType: VolumeControl = VolumeControl.None,
)
