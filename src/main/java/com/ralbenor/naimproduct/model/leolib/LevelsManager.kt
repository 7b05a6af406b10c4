/*
 * Streams levels details and sets volume mode, volume, mute and balance.
 */
package com.ralbenor.naimproduct.model.leolib

import com.prirador.domain.entities.levels.LevelsControlType
import com.prirador.domain.entities.levels.LevelsDetails
import com.prirador.domain.entities.levels.VolumeMode
import kotlinx.coroutines.flow.Flow

interface LevelsManager {
    val levelsDetailsFlow: Flow<LevelsDetails>

    /**
     * Each setter takes a LevelsControlType that defaults to Local, so callers name another
     * control type only when they need one.
     */
    fun setVolumeMode(volumeMode: VolumeMode, controlType: LevelsControlType = LevelsControlType.Local)
    fun setVolume(volume: Int, controlType: LevelsControlType = LevelsControlType.Local)
    fun setMuted(muted: Boolean, controlType: LevelsControlType = LevelsControlType.Local)
    fun setBalance(balance: Int, controlType: LevelsControlType = LevelsControlType.Local)
}
