/*
 * Declares the Mimi controls as a contract: state is read through Flow streams, and writes are
 * suspend calls that each return the HeadphonesStatus sent back in response.
 */
package com.prirador.domain.usecases

import com.prirador.domain.entities.focal.HeadphonesStatus

import kotlinx.coroutines.flow.Flow

interface MimiTestUseCases {
    val isMimiAvailable: Flow<Boolean>
    val isMimiEnable: Flow<Boolean>
    val intensityMimi: Flow<Double>
    val presetPayloadMimi: Flow<String>
    /**
     * getMimiIntensity has the same Flow<Double> type as intensityMimi, and getPresetPayloadMimi
     * has the same Flow<String> type as presetPayloadMimi, so only the property name tells each
     * pair apart.
     */
    val getMimiIntensity: Flow<Double>
    val getPresetPayloadMimi: Flow<String>
    val isMimiSessionEnable : Flow<Boolean>

    fun isMimiPresetPayloadEmpty(presetPayload: String): Boolean
    fun resetMimiTest()

    suspend fun startMimiCore()
    suspend fun setMimiEnable(isEnable: Boolean): HeadphonesStatus
    suspend fun resetMimi(): HeadphonesStatus
    suspend fun setMimiIntensity(intensity: Double): HeadphonesStatus
    suspend fun setMimiPresetPayload(presetPayload: String): HeadphonesStatus
}
