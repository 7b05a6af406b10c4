/*
 * Immutable volume snapshot whose defaults are Variable mode, volume 0 of 100, balance 0, unmuted,
 * no headphones.
 */
package com.prirador.domain.entities.volume

data class VolumeState(
    val maxVolume: Long = 100L,
    val currentVolume: Long = 0L,
    val mode: VolumeMode = VolumeMode.Variable,
    val balance: Long = 0L,
    val isMuted : Boolean = false,
    val headphonesDetected : Boolean = false
)
