/*
 * Declares headphone equalizer control. Suspending setters for EQ enable, preset number, master
 * gain and per-band values each return a HeadphonesStatus. Saved EQPreset objects can be listed,
 * added, deleted and made current. The current preset, saved presets and user EQ bank are read as
 * Flows returned from suspend functions.
 */
package com.prirador.domain.usecases

import com.prirador.domain.entities.focal.EQPreset
import com.prirador.domain.entities.focal.HeadphonesEQParameter
import com.prirador.domain.entities.focal.HeadphonesStatus
import kotlinx.coroutines.flow.Flow

interface EqualizerUsesCases {
    suspend fun setEQControlEnable(isEnable: Boolean): HeadphonesStatus
    suspend fun setPreset(preset: Int): HeadphonesStatus
    suspend fun setMasterGain(gain: Float): HeadphonesStatus
    suspend fun setBandParameters(band: Int, currentPresetType: String?): HeadphonesStatus
    /**
     * Wraps a status and the band's parameters in a Result, so a failed read comes back as a
     * failed Result.
     */
    suspend fun getBandParameter(band: Int): Result<Pair<HeadphonesStatus, HeadphonesEQParameter>>
    suspend fun setBandGain(band: Int, gain: Float): HeadphonesStatus
    suspend fun getCurrentPreset(): Flow<EQPreset>
    suspend fun setCurrentPreset(preset: EQPreset)
    /**
     * The only non-suspending call here. It builds an EQPreset from band values, which may include
     * nulls, and isDefault is false unless given.
     */
    fun createEQPreset(type: String, bandValues: List<Float?>, isDefault: Boolean = false): EQPreset
    suspend fun getSavedPresets(): Flow<List<EQPreset>>
    suspend fun addPreset(preset: EQPreset)
    suspend fun deletePreset(preset: EQPreset)
    suspend fun getUserEQBank(): Flow<Int>
}
