/*
 * Declares EQ preset storage for a preset list and a current preset. Both are written by suspend
 * calls and read as Flows whose values may be null.
 */
package com.prirador.domain.db

import com.prirador.domain.entities.focal.EQPreset
import kotlinx.coroutines.flow.Flow

interface EqDataStore {
    suspend fun savePresetList(list: List<EQPreset>)
    suspend fun getPresetList(): Flow<List<EQPreset>?>
    suspend fun addPresetToList(eqPreset: EQPreset)
    suspend fun removePresetFromList(eqPreset: EQPreset)
    suspend fun saveCurrentPreset(preset: EQPreset)
    suspend fun getCurrentPreset(): Flow<EQPreset?>
}
